package network.sonoyuncu.launcher;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import io.netty.buffer.ByteBuf;

/**
 * The connection's stream cipher once the session key is agreed: AES in CFB8 mode, the key
 * doubling as the IV, one cipher each way.
 */
public class SessionCipher {

	private final Cipher encrypt;
	private final Cipher decrypt;

	public SessionCipher(SecretKey key) throws GeneralSecurityException {
		encrypt = Cipher.getInstance("AES/CFB8/NoPadding");
		encrypt.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(key.getEncoded()));
		decrypt = Cipher.getInstance("AES/CFB8/NoPadding");
		decrypt.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(key.getEncoded()));
	}

	/**
	 * args: the bytes to send, the buffer the ciphered bytes go to.
	 */
	public void encrypt(Object[] args) {
		apply(encrypt, (ByteBuf) args[0], (ByteBuf) args[1]);
	}

	/**
	 * args: the bytes received, the buffer the plain bytes go to.
	 */
	public void decrypt(Object[] args) {
		apply(decrypt, (ByteBuf) args[0], (ByteBuf) args[1]);
	}

	private static void apply(Cipher cipher, ByteBuf in, ByteBuf out) {
		byte[] bytes = new byte[in.readableBytes()];
		in.readBytes(bytes);
		out.writeBytes(cipher.update(bytes));
	}
}
