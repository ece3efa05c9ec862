package unnamed;

/**
 * Accumulates a response code and debug message through chained setters and copies them into a new
 * BillingResponse on each build.
 */
public class BillingResponseBuilder {
	  private int responseCode;
	  /**
	   * Defaults to "", so a built response has an empty message unless one is set; responseCode
	   * defaults to 0.
	   */
	  private String debugMessage = "";

	  BillingResponseBuilder() {
	  }

	  public BillingResponseBuilder setDebugMessage(String newDebugMessage) {
	       this.debugMessage = newDebugMessage;
	      return this;
	  }

	  public BillingResponseBuilder setResponseCode(int newResponseCode) {
	      this.responseCode = newResponseCode;
	      return this;
	  }

	  /**
	   * A fresh instance is made on every call, so one builder can build several independent
	   * responses.
	   */
	  public BillingResponse build() {
	      BillingResponse response = new BillingResponse();
	      BillingResponse.setResponseCode(response, responseCode);
	      BillingResponse.setDebugMessage(response, debugMessage);
	      return response;
	  }
}
