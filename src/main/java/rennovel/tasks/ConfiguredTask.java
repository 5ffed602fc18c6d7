package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;

import net.runelite.api.Client;

public abstract class ConfiguredTask extends BaseToaTask {
   private static int[] constants;
   protected final TOAConfig config;
   protected static final int ticksLimit;
   protected static final int idleLimit;
   protected static final int ticksWarning;
   protected static final int idleWarning;
   private static final int regionId;

   public boolean run() {
      if (isZero(isInRegion(constants[0]) ? 1 : 0)) {
         return constants[1] != 0;
      } else {
         return this.execute();
      }
   }

   static {
      initConstants();
      idleLimit = constants[2];
      idleWarning = constants[3];
      ticksWarning = constants[4];
      regionId = constants[0];
      ticksLimit = constants[5];
   }

   @Inject
   protected ConfiguredTask(Client client, TOAConfig config) {
      super(client);
      this.config = config;
   }

   public abstract boolean execute();

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static void initConstants() {
      constants = new int[6];
      constants[0] = -(~32 & 19297) & (~49 & 32767);
      constants[1] = (11 ^ 69 ^ 220 ^ 166) & (110 ^ 126 ^ 135 ^ 163 ^ -" ".length());
      constants[2] = -(~4112 & 8127) & (~16400 & 50614270);
      constants[3] = 3;
      constants[4] = -(~2136 & 31198) & (~1024 & 30687);
      constants[5] = 144 ^ 179 ^ 61 ^ 24;
   }
}
