package unnamed;

/**
 * A dialog with a countdown timer.
 */
public class CountdownDialog extends LabelWidget
{
    private String[] lines;
    private String[][] labels;
    public int remainingTime;
    public int totalTime;

    /**
     * Construct a new CountdownDialog.
     *
     * \param[in] remainingTime the delay before the dialog times out (milliseconds)
     */
    public CountdownDialog(int remainingTime, BaseDecorator menu)
    {
        super(menu);
        this.labels = UiStringTable.getStrings(30);
        super.align = 1;
        // totalTime keeps the starting value so that show() and a key press can restart the
        // countdown.
        this.remainingTime = remainingTime;
        this.totalTime = remainingTime;
    }

    private void refreshTimerText(int secsLeft)
    {
        // Overwrites the extra last slot reserved by setLines, so setLines or setText must run
        // before the first paint.
        lines[lines.length - 1] = CoreUtil.replace(labels[0][0] + CoreUtil.tagXX + labels[0][1], "XX", secsLeft);
        super.setLines(lines);
    }

    @Override
    protected void layoutChildren()
    {
        // A hidden dialog (added to its owner and hidden until asked for) does not count down.
        if(!visible || isHidden())
            return;
        remainingTime -= GameThread.currentFrameDuration;
        if(remainingTime < 0)
            remainingTime = 0;

        // The timeout fires only while getState() is 0; remainingTime has already been clamped at
        // 0.
        if(remainingTime <= 0 && getPhase() == 0)
        {
            notifyListeners(7, 0);
            close();
        } else if(InputState.instance.isRepeatReady()
                  || InputState.instance.isSneakOrFlag23())
        {
            SaveStore.instance.play("se_clic");
            remainingTime = totalTime;
            notifyListeners(4, 0);
            close();
        }
    }

    @Override
    protected void paintContent(Graphics dqk)
    {
        // Converts milliseconds to whole seconds, rounded down: 2500 shows 2.
        refreshTimerText(remainingTime / 1000);
        super.paintContent(dqk);
    }

    @Override
    public void setText(String text)
    {
        setLines(new String[] {text});
    }

    @Override
    public void hide()
    {
        // Hidden until shown: a hidden dialog that stays visible would take its owner's focus.
        super.hide();
        visible = false;
    }

    @Override
    public void show()
    {
        remainingTime = totalTime;
        super.show();
    }

    @Override
    public void setLines(String[] lines)
    {
        // One extra slot at the end holds the timer line.
        this.lines = new String[lines.length+1];
        for(int i = 0; i < lines.length; i++)
            this.lines[i] = lines[i];

        refreshTimerText(remainingTime / GameThread.currentFrameDuration / 10);
    }
}
