package unnamed;

public class MediaControl {
}
