package unnamed;

public class TextPump {
}
