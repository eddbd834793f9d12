package mobi.zendanix.sdk.game;

/**
 * SDK常量
 */
public class Constants {

	/**
	 * 自动生成帐号的前缀，下标为游戏ID，0不使用
	 */
	public static final String[] REGISTER_PREFIX = { "", "hj", "sg", "zx", "mj", "wx" };
}
