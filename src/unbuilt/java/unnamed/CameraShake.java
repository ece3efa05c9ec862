package unnamed;

public class CameraShake {
}
