/*
 * Empty concrete Application2 that getInstance creates when no other subclass exists.
 */
package unnamed;

final class DefaultApplication extends Application2 {
}
