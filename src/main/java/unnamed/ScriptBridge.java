/*
 * Holds the panel; run() exposes it to page scripts as celes.
 */
package unnamed;

class ScriptBridge {
	final GalneniaWebPanel panel;
	public ScriptBridge(GalneniaWebPanel pl) { this.panel = pl; }
}
