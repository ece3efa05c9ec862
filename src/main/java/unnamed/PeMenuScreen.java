/*
 * Entry screen for a small menu: it loads text from pe_menu.txt, builds a help list whose rows
 * depend on whether any pets are loaded, and opens the matching child screen when a row is chosen.
 * The static routeIndex and peMenuIndex map row numbers to screens and are reset by each
 * constructor, so onChildEvent follows the layout of the most recently built instance. Child
 * screens are attached as children and removed when they report closing.
 */
package unnamed;

public class PeMenuScreen extends Widget2 implements ComponentListener {
    private static int routeIndex = 1;
    private static int peMenuIndex = 2;
    private String[][] menuText;
    private HelpListMenu listMenu;

    public PeMenuScreen() {
        GameThread.runGarbageCollection();
        menuText = GraphicsUtil.readSplitFile("ui/txt/pe_menu.txt", ResourceSource.getInstance());
        String[] itemLabels;
        String[][] itemDescs;
        // With pets loaded the list has four rows: 0 info, 1 route, 2 pe menu, then a final row.
        // Without pets the route row is dropped, routeIndex becomes -1 so no row can match it, and
        // the pe menu moves to row 1.
        if (PetManager.instance.loadedCount > 0) {
            itemLabels = new String[]{menuText[23][0], menuText[40][0], menuText[96][0], menuText[23][3]};
            itemDescs = new String[][]{menuText[24], menuText[97], menuText[98], menuText[25]};
            routeIndex = 1;
            peMenuIndex = routeIndex + 1;
        } else {
            itemLabels = new String[]{menuText[23][0], menuText[96][0], menuText[23][3]};
            itemDescs = new String[][]{menuText[24], menuText[98], menuText[25]};
            routeIndex = -1;
            peMenuIndex = 1;
        }
        listMenu = new HelpListMenu(itemLabels, itemDescs, "pe_info.txt", this, this);
        listMenu.bind(new boolean[]{true, true, false, false});
    }

    @Override
    public void onChildEvent(Element2 source, int event, int data) {
        if (source == listMenu) {
            if (event == 1) {
                // Each choice adds the new screen as a child listened to by this one, shows it,
                // and closes the list's window.
                if (data == 0) {
                    PetMenu infoScreen = new PetMenu();
                    infoScreen.addListener(this);
                    add(infoScreen);
                    infoScreen.show();
                    listMenu.parentWindow.close();
                } else if (data == routeIndex) {
                    RouteTaskScreen routeScreen = new RouteTaskScreen();
                    routeScreen.addListener(this);
                    add(routeScreen);
                    routeScreen.show();
                    listMenu.parentWindow.close();
                } else if (data == peMenuIndex) {
                    PeMenu peMenu = new PeMenu();
                    peMenu.addListener(this);
                    add(peMenu);
                    peMenu.show();
                    listMenu.parentWindow.close();
                }
            } else if (event == 5) {
                close();
            }
        } else if (event == 5) {
            remove(source);
        }
    }

    @Override
    public void show() {
        // The inEvent flag is set before anything is shown.
        PetManager.instance.inEvent = true;
        super.show();
        listMenu.show();
    }
}
