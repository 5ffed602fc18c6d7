// Stand-in for the client's ConfigManager: settings are kept by method name; getConfig answers
// each settings method with its stored value (text is read as the method's type), else with the
// interface's default.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Singleton;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

@Singleton
public class ConfigManager
{
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Takes no group argument, unlike the client's setConfiguration.
     */
    public void setConfiguration(String key, Object value)
    {
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getConfig(Class<T> type)
    {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class)
            {
                switch (method.getName())
                {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return type.getSimpleName();
                }
            }
            if (values.containsKey(method.getName()))
            {
                return convert(values.get(method.getName()), method.getGenericReturnType());
            }
            return method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args) : null;
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    // a gear box is written "id,id,..."; a loadout box "name" or "name,bank" when it needs banking
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Type type)
    {
        if (!(value instanceof String) || type == String.class)
        {
            return value;
        }
        String text = (String) value;
        if (type == boolean.class || type == Boolean.class)
        {
            return Boolean.parseBoolean(text);
        }
        if (type == int.class || type == Integer.class)
        {
            return Integer.parseInt(text);
        }
        if (type instanceof Class && ((Class<?>) type).isEnum())
        {
            return Enum.valueOf((Class<Enum>) type, text);
        }
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ConfigStorageBox.class)
        {
            if (text.isEmpty())
            {
                return new ConfigStorageBox<>();
            }
            String[] parts = text.split(",");
            if (((ParameterizedType) type).getActualTypeArguments()[0] == BankLoadout.class)
            {
                return new ConfigStorageBox<>(new BankLoadout(parts[0], parts.length > 1 && parts[1].equals("bank")));
            }
            return new ConfigStorageBox<>(new EquipmentSetup(Arrays.stream(parts).mapToInt(Integer::parseInt).toArray()));
        }
        return value;
    }
}
