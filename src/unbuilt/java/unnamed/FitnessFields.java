/*
 * Holds a fixed set of DataField descriptors, each built once when the class initializes. Each
 * constant goes through a typed helper that sets its name and a numeric fieldType, and every
 * helper funnels into createField and then buildField. No constant sets the optional flag, because
 * createField always passes null for it. Because these are shared static objects, changing a field
 * on one changes it for every user.
 */
package unnamed;

public class FitnessFields
{
    /**
     * The helper chosen fixes the type code: STEPS goes through intField, so it gets name "steps"
     * and fieldType 1, while CONFIDENCE through floatField gets fieldType 2.
     */
    public static final DataField ACTIVITY                    = intField("activity");
    public static final DataField CONFIDENCE                  = floatField("confidence");
    public static final DataField ACTIVITY_CONFIDENCE         = longField("activity_confidence");
    public static final DataField STEPS                       = intField("steps");
    public static final DataField DURATION                    = intField("duration");
    public static final DataField ACTIVITY_DURATION           = longField("activity_duration");
    /**
     * Dotted names such as "activity_duration.ascending" are stored as written; nothing here
     * splits them.
     */
    public static final DataField ACTIVITY_DURATION_ASCENDING = longField("activity_duration.ascending");
    public static final DataField ACTIVITY_DURATION_DESCENDING= longField("activity_duration.descending");
    public static final DataField BPM                         = floatField("bpm");
    public static final DataField LATITUDE                    = floatField("latitude");
    public static final DataField LONGITUDE                   = floatField("longitude");
    public static final DataField ACCURACY                    = floatField("accuracy");
    public static final DataField ALTITUDE                    = floatField("altitude");
    public static final DataField DISTANCE                    = floatField("distance");
    public static final DataField HEIGHT                      = floatField("height");
    public static final DataField WEIGHT                      = floatField("weight");
    public static final DataField CIRCUMFERENCE               = floatField("circumference");
    public static final DataField PERCENTAGE                  = floatField("percentage");
    public static final DataField SPEED                       = floatField("speed");
    public static final DataField RPM                         = floatField("rpm");
    public static final DataField REVOLUTIONS                 = intField("revolutions");
    public static final DataField CALORIES                    = floatField("calories");
    public static final DataField WATTS                       = floatField("watts");
    public static final DataField MEAL_TYPE                   = intField("meal_type");
    /**
     * stringField gives type code 3; FOOD_ITEM and EXERCISE are the only constants built with it.
     */
    public static final DataField FOOD_ITEM                   = stringField("food_item");
    public static final DataField NUTRIENTS                   = longField("nutrients");
    public static final DataField ELEVATION_CHANGE            = floatField("elevation.change");
    public static final DataField ELEVATION_GAIN              = longField("elevation.gain");
    public static final DataField ELEVATION_LOSS              = longField("elevation.loss");
    public static final DataField FLOORS                      = floatField("floors");
    public static final DataField FLOOR_GAIN                  = longField("floor.gain");
    public static final DataField FLOOR_LOSS                  = longField("floor.loss");
    public static final DataField EXERCISE                    = stringField("exercise");
    public static final DataField REPETITIONS                 = intField("repetitions");
    public static final DataField RESISTANCE                  = floatField("resistance");
    public static final DataField RESISTANCE_TYPE             = intField("resistance_type");
    public static final DataField NUM_SEGMENTS                = intField("num_segments");
    public static final DataField AVERAGE                     = floatField("average");
    public static final DataField MAX                         = floatField("max");
    public static final DataField MIN                         = floatField("min");
    public static final DataField LOW_LATITUDE                = floatField("low_latitude");
    public static final DataField LOW_LONGITUDE               = floatField("low_longitude");
    public static final DataField HIGH_LATITUDE               = floatField("high_latitude");
    public static final DataField HIGH_LONGITUDE              = floatField("high_longitude");
    public static final DataField AXIS_X                      = floatField("x");
    public static final DataField AXIS_Y                      = floatField("y");
    public static final DataField AXIS_Z                      = floatField("z");
    /**
     * TIMESTAMPS and SENSOR_VALUES are the only users of codes 5 and 6.
     */
    public static final DataField TIMESTAMPS                  = timestampField("timestamps");
    public static final DataField SENSOR_VALUES               = sensorValuesField("sensor_values");
    public static final DataField SENSOR_TYPE                 = intField("sensor_type");

    /**
     * Public entry for building a descriptor with any type code; it never sets optional, so the
     * DataField keeps whatever optional value its own constructor leaves.
     */
    public static DataField createField(String name, int fieldType) {
        return buildField(name, fieldType, null);
    }

    /**
     * optional is a Boolean rather than a boolean so that null can mean "leave the default"; only
     * a non-null value is copied into the field.
     */
    private static DataField buildField(String name, int fieldType, Boolean optional) {
        DataField field = new DataField();
        field.name = name;
        field.fieldType = fieldType;
        if (optional != null) {
            field.optional = optional.booleanValue();
        }
        return field;
    }

    /**
     * Type code 1.
     */
    private static DataField intField(String name) {
        DataField df = createField(name, 1);
        return df;
    }
    /**
     * Type code 2.
     */
    private static DataField floatField(String name) {
        DataField df = createField(name, 2);
        return df;
    }
    /**
     * Type code 3.
     */
    private static DataField stringField(String name) {
        DataField df = createField(name, 3);
        return df;
    }
    /**
     * Type code 4.
     */
    private static DataField longField(String name) {
        DataField df = createField(name, 4);
        return df;
    }
    /**
     * Type code 5.
     */
    private static DataField timestampField(String name) {
        DataField df = createField(name, 5);
        return df;
    }
    /**
     * Type code 6.
     */
    private static DataField sensorValuesField(String name) {
        DataField df = createField(name, 6);
        return df;
    }
}
