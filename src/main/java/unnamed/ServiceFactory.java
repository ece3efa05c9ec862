/*
 * Factory contract that reports a priority and a version and creates a ServiceInterfaceFactory
 * from an argument.
 */
package unnamed;

public interface ServiceFactory {
   int getPriority();

   ServiceInterfaceFactory createService(Object arg);

   int getVersion();
}
