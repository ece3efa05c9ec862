/*
 * Application entry that reads launch properties into debug and server flags and loads a version
 * string from a classpath file when none is set. With debug on, it may show an options dialog. It
 * then calls run() or start() on a new GameMain, depending on the device mode.
 */
package unnamed;

/**
 * Startup options.
 */
public class StartupScreen
    extends Application2 implements FormItem
{
    /**
     * Blocks the calling thread on this object's monitor until it is notified. It keeps waiting
     * while the second choice is selected and the confirmation is declined. The final selections
     * then set the field-info debug flag, the device version and the server parameter.
     */
    private void showDebugDialog()
    {
    	try
    	{
		    ChoiceList chs = new ChoiceList(2);
		    TextBlock versionInput = new TextBlock(DeviceInfo.getVersion(),60,1,0);
		    chs.append("\u30c7\u30d0\u30c3\u30b0\u30e2\u30fc\u30c9\u6709\u52b9");
		    chs.append("\u672c\u756a\u74b0\u5883\u306b\u63a5\u7d9a");
		    chs.select(0);
			Window2 dialog=new Window2();
			dialog.setTitle("\u8d77\u52d5\u30aa\u30d7\u30b7\u30e7\u30f3("+DeviceInfo.getVersion()+")");
			dialog.addDisplayable(new Form("\u958b\u59cb"));
			dialog.addItem(chs);
			dialog.addItem(new TextField("\u30d0\u30fc\u30b8\u30e7\u30f3"));
			dialog.addItem(versionInput);
			dialog.addItem(new TextField(ResourceUtil.platform));
			dialog.addItem(this);
			Display2.setCurrent(dialog);
		    // wait again until the second choice is confirmed or deselected
		    synchronized(this)
		    {
		    	do
		    	{
		    	  this.wait();
		    	}
		    	while(chs.isSelected(1)
		    	      && !Diagnostics.askConfirm("\u672c\u5f53\u306b\u672c\u756a\u74b0\u5883\u3067\u958b\u59cb\u3057\u307e\u3059\u304b?"));
		    }
	        DebugFlags.showFieldInfo=chs.isSelected(0);
	        DeviceInfo.setVersion(versionInput.getText());
	        if(chs.isSelected(1)){
	        	ServerRequests.extraParams="gumma";
	        }
    	}
    	catch(Exception ex){
    	}
    }

    @Override
    public void resume(){
    	// Only flags the music player to restart. A null player is skipped.
    	BgmPlayer p=BgmPlayer.instance;
    	if(p!=null){
    	
    	         p.restartPending=true;
    	}
    }

     
    public void start()
    {
        final PropertyMap arg = new PropertyMap(
            CoreUtil.toHashtable(getNames()));

        DebugFlags.showFieldInfo=arg.getBooleanOr("dbg",false);
        ServerRequests.extraParams=arg.getValueOr("url_set","");


        // The version file is read only when no version is set yet, and the debug dialog can
        // appear only in that case.
        if(!DeviceInfo.hasVersion()){

            String file=arg.getRaw("ver_file");
            try{
            	if(ClasspathResourceSource.instance3.has(file))
            	    DeviceInfo.setVersion(IoUtils2.readResourceLines(ClasspathResourceSource.instance3,file)[0]);
            }catch(Exception e){
            }

            if(DebugFlags.showFieldInfo) showDebugDialog();
        }

        // Mode 3 calls run() on GameMain directly, and every other mode calls start().
        if(DeviceInfo.getMode()==3){
        	(new GameMain()).run();
        }else{
        	(new GameMain()).start();
        }
    }
}
