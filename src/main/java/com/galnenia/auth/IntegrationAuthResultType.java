package com.galnenia.auth;

/**
 * Outcome of getIntegrationAuth, read from its status, ban and token fields.
 */
public enum IntegrationAuthResultType
{
	SUCCESS,
	ERROR_NETWORK,
	ERROR_NOACCOUNT,
	ERROR_BAN,
	ERROR_CANNOT_OTHERLOGIN,
	ERROR_NOTOKEN_TIME,
}
