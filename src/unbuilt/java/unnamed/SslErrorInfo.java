package unnamed;

public class SslErrorInfo {
}
