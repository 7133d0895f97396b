/*
 * Signs and verifies text with SHA1WithRSA using Base64 keys and signatures, as used for Alipay.
 * sign takes a PKCS#8 private key and verify takes an X.509 public key, and both encode the text
 * as UTF-8. On any exception the stack trace is printed, sign returns null and verify returns
 * false.
 */
package com.rendator.insurance.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import com.rendator.insurance.util.Base64;

/**
 * RSA签名与验签 支持 支付宝
 */
public class RsaSigner {

    /**
     * 生成rsa签名
     *
     * @param content 加密编码内容
     * @param privateKet 加密key
     * @return 签名
     */
    public static String sign(String content, String privateKet) {
        String charset = "utf-8";
        String algorithm = "SHA1WithRSA";

        // Stays null if decoding the key or signing throws.
        String signReturn = null;

        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64
                    .decode(privateKet)); // 仅有私钥使用 PKCS8 解密
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signet = Signature.getInstance(algorithm);
            signet.initSign(priKey);
            signet.update(content.getBytes(charset));

            byte[] signed = signet.sign(); // 对信息的数字签名
            // The raw signature bytes are returned as Base64 text.
            signReturn = Base64.encode(signed);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return signReturn;
    }

    /**
     * RSA验证
     *
     * @param plain 未加密字符串
     * @param signed 需验证签名
     * @param publicKey 加密key
     * @return 是否验证成功
     */
    public static boolean verify(String plain, String signed, String publicKey) {
        String charset = "utf-8";
        String algorithm = "SHA1WithRSA";

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // X509EncodedKeySpec expects the DER SubjectPublicKeyInfo bytes that this Base64 text
            // decodes to.
            byte[] encodedKey = Base64.decode(publicKey);
            PublicKey pubKey = keyFactory
                    .generatePublic(new X509EncodedKeySpec(encodedKey));

            java.security.Signature signature = java.security.Signature
                    .getInstance(algorithm);

            signature.initVerify(pubKey);
            // Must use the same UTF-8 encoding as the signer, or non-ASCII text fails to verify.
            signature.update(plain.getBytes(charset));

            boolean bverify = signature.verify(Base64
                    .decode(signed));
            return bverify;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception, such as bad Base64 or an invalid key, counts as a failed check, which
        // AlipayHelper treats as an unverified payment.
        return false;
    }
}
