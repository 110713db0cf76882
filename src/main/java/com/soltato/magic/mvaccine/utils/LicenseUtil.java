/*
 * Checks whether a Base64 license string authorizes the calling app or web page. verify picks one
 * of two checks by the caller's platform type. Each check Base64-decodes the license and decrypts
 * it with an RSA public key built from the embedded hex constant. It then splits the plaintext on
 * "||" and looks for an entry equal to a fixed prefix plus the caller's id (package name or URL
 * host), or for a fixed entry that matches any caller. Inside either check, every failure ends in
 * false rather than an exception.
 */
package com.soltato.magic.mvaccine.utils;

import android.util.Base64;

import com.soltato.magic.mvaccine.Logger;
import com.soltato.magic.mvaccine.RunningVaccineInfo;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public final class LicenseUtil {
    /**
     * Hex text of the DER-encoded X.509 public key used by decrypt. It is turned into bytes on
     * every decrypt call, so changing it changes which licenses validate.
     */
    private final String publicKeyHexString = "30820122300D06092A864886F70D01010105000382010F003082010A0282010100A9E4689DA7EC2A08E912EC776E182F1704CF9B5E1892EFDBD5A352A4982B89A543066107DF22F4D49D24F3C0253C6898402CBBCF7F9D2D23F6A36EEC08FDDEED107CA8DC0BE465F65681846C6AE2DEBBC7A52C33739FA6646D50776B3829F36A0DEC50DDBB5EB86ECD5B5F5DBA4980A3FDCBF5322B2678EE2F8E0589DBC2A334C4956111E26A860EB6EFD388825D67ACEE1958DA8C2D3BEDD3049458F9E2A334F7A22B8050026E3548306354E9629AB8F65F563F70449D7F997A285958E6C8DE2E044183D411B79A4F94DCB860BD54E64E76F13E8F8DEBFD0FF5D5A095F371B7B636C2DD92FABADF08EFA9986BB13C40473F86091724CE41A4F8E49B930AE37F0203010001";

    /**
     * Turns each pair of hex digits into one byte, with the high digit shifted left four bits. For
     * example, "0A" gives 0x0A and "FF" gives (byte)0xFF, which is -1. The input needs an even
     * length, because with an odd length the last pair reads past the end of the string.
     */
    private final byte[] hexStringToByteArray(String s) {
      int len = s.length();
      byte[] data = new byte[len / 2];

      for(int i = 0; i < len; i += 2) {
         data[i / 2] = (byte)((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
      }

      return data;
   }

    // Decrypts the license with the embedded public key; cipher failures yield an empty string.
    private final String decrypt(byte[] encData) throws GeneralSecurityException {
      String decrypted = "";
      // Key creation sits outside the try, so a bad key spec throws GeneralSecurityException to
      // the caller. The catch in each verify method then turns it into false.
      PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(this.hexStringToByteArray(this.publicKeyHexString)));

      try {
         Cipher cipher = Cipher.getInstance("RSA");
         // Mode 2 is Cipher.DECRYPT_MODE. Decrypting with the public key only recovers plaintext
         // that was encrypted with the matching private key.
         cipher.init(2, publicKey);
         byte[] decryptedBytes = cipher.doFinal(encData);
         decrypted = new String(decryptedBytes, StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return decrypted;
   }

   /**
    * Both branches pass the same getCalledPlatformId value. For App it is treated as a package
    * name, and for Web as a URL whose host is compared. Any other enum value throws
    * NoWhenBranchMatchedException.
    */
   public final boolean verify(@NotNull RunningVaccineInfo info) {
      boolean verified;
      switch(info.getCalledPlatformType()) {
         case App:
            verified = this.verifyByPkgName(info.getLicense(), info.getCalledPlatformId());
            break;
         case Web:
            verified = this.verifyByUrl(info.getLicense(), info.getCalledPlatformId());
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }

      return verified;
   }

    private final boolean verifyByPkgName(final String license, final String pkgName) {
      boolean result;
      try {
         // Flag 0 is Base64.DEFAULT. Malformed Base64 throws IllegalArgumentException, which the
         // catch below turns into false.
         byte[] encData = Base64.decode(license, 0);
         String gResult = this.decrypt(encData);
         Logger.Companion.d("decrypt : " + gResult);
         if (gResult == null) {
            throw new NullPointerException();
         }

         // The decrypted license lists the allowed ids separated by "||".
         String matched = null;
         // A limit of -1 keeps trailing empty pieces, so "A||B||" gives A, B and an empty string.
         // Empty pieces never match, because both accepted values are non-empty. For package
         // com.example.app, only the fixed prefix followed by com.example.app, or the match-any
         // entry, is accepted.
         for (String str : gResult.split(Pattern.quote("||"), -1)) {
            if (str.equals("mVaccine." + pkgName) || str.equals("soltato.allpass")) {
               matched = str;
               break;
            }
         }

         result = matched != null && matched.length() != 0;
      } catch (Throwable e) {
         String message = e.getMessage();
         Logger.Companion.d(message == null ? "fail" : message);
         e.getStackTrace();
         return false;
      }

      return result;
   }

    private final boolean verifyByUrl(final String license, final String resultUrl) {
      boolean result;
      try {
         byte[] encData = Base64.decode(license, 0);
         String gResult = this.decrypt(encData);
         Logger.Companion.d("decrypt : " + gResult);
         if (gResult == null) {
            throw new NullPointerException();
         }

         // The decrypted license lists the allowed ids separated by "||".
         String matched = null;
         for (String str : gResult.split(Pattern.quote("||"), -1)) {
            if (str.equals("mVaccine." + (new URL(resultUrl)).getHost()) || str.equals("soltato.allpass")) {
               matched = str;
               break;
            }
         }

         result = matched != null && matched.length() != 0;
      } catch (Throwable e) {
         String message = e.getMessage();
         Logger.Companion.d("onFailure: " + (message != null ? message : "fail"));
         e.getStackTrace();
         return false;
      }

      return result;
   }
}
