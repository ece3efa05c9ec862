/*
 * Contract that takes a VirtualMachine and an int and decides on an index or object: accept,
 * reject or check.
 */
package unnamed;

public interface ActionFilter {
	public boolean acceptIndex(VirtualMachine vm,int code,int a);

	public boolean acceptObject(VirtualMachine vm,Object v,int a);

	public boolean rejectObject(VirtualMachine vm,Object v,int a);

	public boolean checkObject(VirtualMachine vm,Object o,int a);
}
