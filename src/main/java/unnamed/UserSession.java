/*
 * Mutable record of the signed-in account: IDs, tokens, account type and platform.
 * setIntegratedAccount and setMobileAccount fill it for the two login kinds. The platform getters
 * choose the device or master credentials, and logout restores the initial values.
 */
package unnamed;

public class UserSession {
	public String accountId = "";
	public String accountToken = "";
	public String masterId = "";
	public String masterToken = "";
	public String optionalIdentifier = null;
	public String optionalSecret = null;
	public String accountType = "None";
	public String platform = "none";

	public void setIntegratedAccount(String accountToken, String accountId,
			String masterToken, String platform) {
		// masterId is not touched here, so it keeps any earlier value.
		this.accountType = "GalneniaAccount";
		this.accountToken = accountToken;
		this.accountId = accountId;
		this.masterToken = masterToken;
		this.platform = platform;
	}

	public boolean isIdInvalid() {
		// IDs of nine characters or fewer count as invalid; for example, a 10-character ID passes
		// and a 9-character one fails.
		return accountId == null || accountId.length() <= 9;
	}

	public String getIdForPlatform() {
		// Only android and ios use the account fields; any other platform, including the initial
		// none, returns the master ones.
		if (platform.equals("android") || platform.equals("ios")) {
			return accountId;
		} else {
			return masterId;
		}
	}

	public String getTokenForPlatform() {
		if (platform.equals("android") || platform.equals("ios")) {
			return accountToken;
		} else {
			return masterToken;
		}
	}

	public void logout() {
		accountId = "";
		accountToken = "";
		masterId = "";
		masterToken = "";
		accountType = "None";
		platform = "none";
		optionalIdentifier = null;
		optionalSecret = null;
	}

	/**
	 * Always records platform android, so the platform getters then return accountId and
	 * accountToken.
	 */
	public void setMobileAccount(String accountToken, String accountId) {
		this.accountType = "Mobile";
		this.accountToken = accountToken;
		this.accountId = accountId;
		this.platform = "android";
	}
}
