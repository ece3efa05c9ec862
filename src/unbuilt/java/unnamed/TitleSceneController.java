package unnamed;

/**
 * タイトル画面の制御部品。TitleScene の部品リストの最後に置かれ、ファクトリが作るタイトルメニュー
 * (TitleMenuScreen、別ファクトリでは GameScreen)を自前のレイヤーに載せて、入力と描画を毎フレーム回す。
 */
public class TitleSceneController extends GatedComponent
{
	private Listener layer;
	private TitleMenuScreen screen;

	public TitleSceneController(GameThread gameThread, TitleScene scene)
	{
		this.layer = new Listener();
		this.screen = GameThread.getSettings().createScrollPanel(gameThread, scene);
		this.layer.add(this.screen);
		this.layer.show();
		// 画面は隠れた状態で作られ、show でフェードが始まってメニューが出る。
		this.screen.show();
	}

	@Override
	public void update2(GameThread gameThread)
	{
		// 3D の描画と FlushLayer の後に呼ばれるので、メニューはマップの上に描かれる。
		this.layer.draw(gameThread.currentScene);
	}

	@Override
	public void updateActive(GameThread gameThread, InputState inputState)
	{
		this.layer.processInput();
	}

	@Override
	public boolean shouldRun()
	{
		return this.screen.visible;
	}

	@Override
	public void dispose()
	{
		this.layer.dispose();
	}
}
