package unnamed;

public class AccountManager2 {
}
