package unnamed;

public class SslError {
}
