/*
 * Hosts a stack of MenuScreen panels plus at most one dialog held in currentDialog, and drives
 * both every frame. show runs init, which pushes a ConfigMenu bound to a MainMenuController and
 * starts it, then raises the valid, visible and focus flags. processInput feeds the dialog and the
 * top panel, layoutChildren updates them and drops finished ones, and paintContent draws the
 * panels bottom to top before the dialog, so the dialog appears above them. When layout leaves the
 * stack empty, the screen marks itself invalid and closes.
 */
package unnamed;

import java.util.Iterator;
import java.util.Stack;

public class MenuScreen2 extends MailBaseMenu
{
	boolean valid;
	boolean suspended;
	String backCommand;
	Listener currentDialog;
	Stack panelStack;
	String primaryCommand;
	String commandGroup;
	/**
	 * Set to the most recently constructed instance; SubMenuActions uses it as the parent of some
	 * of the dialogs it builds.
	 */
	static MenuScreen2 current;

	public MenuScreen2(final GameThread parent, final GameScreen2 screen) {
		super(parent, screen);
		this.backCommand = "";
		this.currentDialog = null;
		this.panelStack = new Stack();
		MenuScreen2.current = this;
		// Row 0 of texts supplies the primary command and the command group that the menu handlers
		// pass to GraphicsUtil.storePair.
		this.primaryCommand = this.texts[0][0];
		this.commandGroup = this.texts[0][1];
	}

	/**
	 * Creates the panel before binding its listener and returns the same panel, so the call can be
	 * nested inside pushPanel.
	 */
	MenuScreen attachPanel(final MenuScreen panel, final MenuHandler controller) {
		panel.create();
		panel.setListener(controller);
		return panel;
	}

	void pushPanel(final MenuScreen panel) {
		// The previous top panel is hidden, not removed, so it stays on the stack and is still
		// updated and painted.
		hideTopPanel();
		this.panelStack.add(panel);
	}

	final MenuScreen topPanel() {
		// Stack.peek throws EmptyStackException on an empty stack, which is why activateTopPanel
		// and hideTopPanel check the size first.
		return (MenuScreen)this.panelStack.peek();
	}

	final void suspendPanels() {
		if (this.currentDialog != null) {
			this.currentDialog.close();
		}
		for (final MenuScreen panel : (Stack<MenuScreen>) this.panelStack) {
			panel.slideOutLeft();
		}
		this.suspended = true;
	}

	final void shutdownPanels() {
		this.valid = false;
		if (this.currentDialog != null) {
			this.currentDialog.relayout();
		}
		// Pops and destroys panels from the top down until the stack is empty, and only then
		// closes the screen.
		while (this.panelStack.size() > 0) {
			((MenuScreen)this.panelStack.pop()).destroy();
		}
		this.close();
	}

	final void activateTopPanel() {
		if (this.panelStack.size() > 0) {
			topPanel().slideIn();
		}
	}

	final void hideTopPanel() {
		if (this.panelStack.size() > 0) {
			topPanel().hide();
		}
	}

	// Drops the open dialog if any, otherwise slides the top panel out and back in
	final void popPanel(final boolean animate) {
		if (this.currentDialog != null) {
			this.currentDialog = null;
		}
		else {
			// Requires at least one panel when no dialog is open. The popped panel slides out, the
			// one beneath slides in when animate is true, and the popped panel is pushed back, so
			// the stack keeps its size and order.
			final MenuScreen panel = (MenuScreen)this.panelStack.pop();
			panel.slideOutLeft();
			if (animate) {
				activateTopPanel();
			}
			this.panelStack.add(panel);
		}
	}

	@Override
	public void onChildEvent(final Element2 element, final int event, final int param) {
	}

	@Override
	public void processInput() {
		if (!GameApp2.instance.isFullscreen()) {
			// While server requests are paused, this frame only resumes them and skips all dialog
			// and panel input.
			if (ServerRequests.isPaused()) {
				ServerRequests.resume();
			}
			else {
				if (this.currentDialog != null) {
					this.currentDialog.processInput();
				}
				if (this.panelStack.size() > 0) {
					topPanel().processFrame();
				}
			}
		}
	}

	@Override
	protected void layoutChildren() {
		if (this.valid) {
			if (this.currentDialog != null) {
				// A dialog that has become invisible is relaid out once and released here, which
				// frees currentDialog for the next opener.
				if (!this.currentDialog.visible) {
					this.currentDialog.relayout();
					this.currentDialog = null;
				}
				else {
					this.currentDialog.updateLayout();
				}
			}
			// An explicit iterator lets invalid panels be removed while the stack is walked from
			// bottom to top.
			final Iterator iterator = this.panelStack.listIterator();
			while (iterator.hasNext()) {
				final MenuScreen panel = (MenuScreen)iterator.next();
				panel.update();
				if (!panel.isValid()) {
					iterator.remove();
				}
			}
			if (this.panelStack.size() == 0) {
				this.visible = false;
				this.valid = false;
				close();
			}
		}
	}

	public void startTopPanel() {
		topPanel().start();
	}

	@Override
	public void relayout() {
		if (this.currentDialog != null) {
			this.currentDialog.relayout();
		}
		while (this.panelStack.size() > 0) {
			((MenuScreen)this.panelStack.pop()).destroy();
		}
		super.relayout();
	}

	@Override
	protected void paintContent(final Graphics g) {
		// Iterating a Stack visits it from the bottom up, so upper panels paint over lower ones.
		for (final MenuScreen panel : (Stack<MenuScreen>) this.panelStack) {
			panel.render(g);
		}
		if (this.currentDialog != null) {
			this.currentDialog.draw(g);
		}
	}

	@Override
	protected void init() {
		pushPanel(attachPanel(new ConfigMenu(), new MainMenuController(this)));
		startTopPanel();
	}

	@Override
	public void show() {
		init();
		this.focusable = true;
		this.visible = true;
		this.valid = true;
		this.suspended = false;
		requestFocus();
	}
}
