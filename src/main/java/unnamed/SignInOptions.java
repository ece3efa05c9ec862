/*
 * Declares a member-less interface that types SignInConstants.defaultOptions.
 */
package unnamed;

public interface SignInOptions {}
