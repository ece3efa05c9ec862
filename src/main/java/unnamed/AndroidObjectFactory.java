package unnamed;

/**
 * Android 版のファクトリ。通信設定に Android の URL とネットキャッシュを使う。
 */
public class AndroidObjectFactory extends ObjectFactory2
{
	@Override
	public NetworkConfig createNetworkConfig()
	{
		return new ShopMigrationConfig();
	}
}
