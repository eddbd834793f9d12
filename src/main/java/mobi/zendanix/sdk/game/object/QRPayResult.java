package mobi.zendanix.sdk.game.object;

/**
 * 扫码支付的提交结果。收到结果即表示支付信息已提交，支付在电脑上完成
 */
public class QRPayResult {
}
