package unnamed;

public class Accelerometer {
}
