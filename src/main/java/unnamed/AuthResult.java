/*
 * Read-only holder for an integration-auth outcome: the result type and, when the server returned
 * them, the master token, chosen platform and platform token.
 */
package unnamed;

import com.galnenia.auth.IntegrationAuthResultType;

public class AuthResult {
	private IntegrationAuthResultType result;
	private String platform; 
	private String token;
	private String platformToken;

	public AuthResult(IntegrationAuthResultType result){
		this.result = result;
	}

	/**
	 * The argument order differs from the field order: token comes second and platform third. The
	 * one-argument form leaves all three strings null.
	 */
	public AuthResult(IntegrationAuthResultType result, String token, String platform, String platformToken){
		this.result = result;
		this.platform = platform;
		this.token = token;
		this.platformToken = platformToken;
	}

	public IntegrationAuthResultType getResult(){
		return result;
	}

	public String getToken(){
		return token;
	}

	public String getPlatform(){
		return platform;
	}
	
	public String getPlatformToken(){
		return platformToken;
	}
	
}
