/*
 * Lists items a page at a time under a translucent header panel holding a title, a dotted
 * separator and a subtitle. buildLayout, or openWithSize with empty texts, must run first, since
 * show, close, setTitle and setSubtitle use the panel and labels it creates. setItemCount turns an
 * item count into page labels for the base screen, and fillPage rebuilds one page's items through
 * createPageItem.
 */
package unnamed;

public class PagedDialog extends BaseScreen {

    protected Dialog2 panel;
    private TextLabel titleLabel;
    private TextLabel subtitleLabel;
    protected static int PAGE_SIZE;

    public PagedDialog() {
        super();
        this.cursorStyle = 0;
        this.textOffsetY = -14;
        this.arrowY = -14;
        this.arrowRightMargin = 14;
        this.titleMargin = -16;
        this.setPadding(4, 4, 3, 0);
        this.alwaysPaint = true;
        this.gated = true;
    }

    protected void fillPage(int pageIndex, int pageCount, String[] pLabels) {
        int focused = this.getFocusedIndex();
        // Focus and the first visible row are read before clearItems and restored after the
        // rebuild.
        int savedFirstVisible = this.firstVisible;
        this.clearItems();
        // With PAGE_SIZE 10, page 2 and a pageCount of 25 builds items 20 to 24, since pageCount
        // bounds the item index.
        int i = PagedDialog.PAGE_SIZE * pageIndex;
        int end = Math.min(PagedDialog.PAGE_SIZE + i, pageCount);
        while(i < end) {
            BoxPanel item = this.createPageItem(i);
            // Items with a non-empty label go through insertItem at position 0, the rest through
            // addItem; a null pLabels sends every item to addItem.
            if(pLabels != null && !"".equals(pLabels[i])) {
                this.insertItem(item, 0);
            }
            else {
                this.addItem(item);
            }

            ++i;
        }

        this.setFocusedIndex(focused);
        this.firstVisible = savedFirstVisible;
    }

    protected void buildLayout(String pTitle, String pBody, int titleChars, int bodyChars) {
        int lineHeight = Theme.defaultFont.getHeight();
        LinkLine separator = new LinkLine(0, 0, 160, 0, Theme.colorDarkOlive, 1);
        // Label widths allow 6 pixels per character.
        this.titleLabel = new TextLabel(pTitle, titleChars * 6, lineHeight);
        this.titleLabel.alignment = 96;
        this.subtitleLabel = new TextLabel(pBody, bodyChars * 6, lineHeight);
        this.subtitleLabel.alignment = 96;
        BoxPanel subtitleBox = new BoxPanel(new Object[]{this.subtitleLabel}, null);
        this.panel = DialogFactory.createDialog(0, 0, new BoxPanel(new Object[]{this.titleLabel, separator,
                subtitleBox}, new int[]{2, 3}, 1, 1), null);
        this.panel.focusable = false;
        this.panel.gated = true;
        this.panel.setAlpha(224);
        this.add(this.panel);
        // With the header on top the panel is centred at y 0 and the screen starts 16 pixels below
        // it, as titleMargin is -16; otherwise the screen sits at y 100 and the panel ends 16
        // pixels above widgetY.
        if(GameThread.instance.getGameLoadContext().isHeaderOnTop()) {
            this.panel.setPosition((Display2.getWidth() - this.panel.getWidth()) / 2, 0);
            this.setPosition((Display2.getWidth() - this.width) / 2,
                    this.panel.getHeight() - this.titleMargin);
        }
        else {
            this.setPosition((Display2.getWidth() - this.width) / 2, 100);
            this.panel.setPosition((Display2.getWidth() - this.panel.getWidth()) / 2, this.widgetY
                    + this.titleMargin - this.panel.getHeight());
        }
    }

    public void reveal() {
        // Shows only the screen, whereas show also shows the header panel.
        super.show();
    }

    protected void openWithSize(int titleChars, int bodyChars) {
        this.buildLayout("", "", titleChars, bodyChars);
    }

    @Override
    public void close() {
        super.close();
        this.panel.close();
    }

    protected BoxPanel createPageItem(int pIndex) {
        // fillPage calls this once per item index, so this placeholder is what each page holds
        // unless overridden.
        return new BoxPanel(new Object[]{"empty"}, null);
    }

    protected void setTitle(String pTitle) {
        this.titleLabel.setText(pTitle);
    }

    protected void setSubtitle(String pBody) {
        this.subtitleLabel.setText(pBody);
    }

    @Override
    public void show() {
        super.show();
        this.panel.show();
    }

    protected void setItemCount(int pCount) {
        int pageCount = 1;
        if(pCount > 0) {
            // 25 items give 24/10+1 = 3 pages labelled 1/3, 2/3 and 3/3; 10 items give 1 page, and
            // zero items still give one page.
            pageCount = (pCount - 1) / PagedDialog.PAGE_SIZE + 1;
        }

        String[] pageLabels = new String[pageCount];
        int page = 0;
        while(page < pageCount) {
            pageLabels[page] = String.valueOf(page + 1) + "/" + String.valueOf(pageCount);
            ++page;
        }

        this.setItemsAndReset(pageLabels);
    }

    static  {
        PagedDialog.PAGE_SIZE = 10;
    }
}
