package unnamed;

public class ResultWaiter {
}
