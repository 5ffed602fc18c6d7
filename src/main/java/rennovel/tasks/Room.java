package rennovel.tasks;

// The four paths of the raid, entered from the nexus through their entrance objects
public enum Room
{
    APMEKEN(46168),
    CRONDIS(46169),
    SCABARAS(46170),
    HET(46171);

    private final int objectId;

    Room(int objectId)
    {
        this.objectId = objectId;
    }

    public int getObjectId()
    {
        return objectId;
    }
}
