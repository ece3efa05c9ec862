/*
 * Lists friendly NPCs with their positions and teleports the field player beside a chosen one. The
 * no-argument constructor builds up to 40 rows labelled with name and X,Z, keeping each position
 * as the row value and each heading in a parallel array. The one-argument constructor reads the
 * selection from such a list and moves player2 and the camera there.
 */
package unnamed;

public class NearbyEntityMenu extends MenuList {

    float[] headings;
    int count;

    public NearbyEntityMenu() {
        super(1);
        headings = new float[40];
        count = 0;
        // Any exception here, including a 41st friendly NPC overrunning the 40-slot arrays, is
        // swallowed before the rows are filled.
        try {
            Vector3[] positions = new Vector3[40];
            String[] labels = new String[40];
            headings = new float[40];
            count = 0;
            for (int entityIndex = 0; entityIndex < NpcSet.instance.getCount(); ++entityIndex) {
                Actor entity = NpcSet.instance.getSlot(entityIndex);
                if (entity.isFriendly()) {
                    positions[count] = new Vector3(entity.position);
                    headings[count] = entity.heading;
                    labels[count] = entity.name + "(" + positions[count].getX() + "," + positions[count].getZ() + ")";
                    ++count;
                }
            }

            super.initEmpty(count, count);
            for (int itemIndex = 0; itemIndex < count; ++itemIndex) {
                items[itemIndex].value = positions[itemIndex];
                items[itemIndex].name = labels[itemIndex];
            }

            updateWidth();
        }
        catch (Exception ze) {}
    }

    public NearbyEntityMenu(MenuList list) {
        headings = new float[40];
        count = 0;
        Vector3 position = (Vector3) list.items[list.selectedIndex].value;
        // The heading comes from the menu the entity was chosen from.
        float heading = list instanceof NearbyEntityMenu ? ((NearbyEntityMenu) list).headings[list.selectedIndex] : headings[list.selectedIndex];
        // Converts degrees to radians. A heading of 90 gives an offset of (1, 0, 0), and the
        // player then faces -90, back toward the entity.
        float radians = (3.1415927F * heading) / 180F;
        position.add(new Vector3((float) Math.sin(radians), 0.0F, (float) Math.cos(radians)));
        FieldScene.instance.player2.position.copyFrom(position);
        FieldScene.instance.player2.heading = heading - 180F;
        FieldScene.instance.cameraController.scratchA.copyFrom(position);
        FieldScene.instance.cameraController.resetState();
    }
}
