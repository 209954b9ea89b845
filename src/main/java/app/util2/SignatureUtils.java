/*
 * Computes the SHA1 digest of an installed package's single signing certificate, using package
 * info fetched with GET_SIGNATURES. It returns null when the package reports no signatures or
 * several of them, or when no SHA1 digest can be obtained. A missing package surfaces as
 * NameNotFoundException from getPackageInfo.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import pm.PackageManagerProvider;

public class SignatureUtils {

    @Deprecated
    public static byte[] getSha1Signature(Context context, String pkg) throws PackageManager.NameNotFoundException {
        PackageInfo info = PackageManagerProvider.getPackageManager(context).getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
        Signature[] signatures = info.signatures;
        // A null or multi-entry signature array yields null rather than a digest of one of the
        // entries.
        if (signatures == null || signatures.length != 1) {
            // only one sig allowed
            return null;
        }

        MessageDigest md = getMessageDigest("SHA1");
        if (md != null) {
            return md.digest(info.signatures[0].toByteArray());
        }
        return null;
    }

    public static MessageDigest getMessageDigest(String algorithm) {
        MessageDigest digest = null;
        // Up to two attempts to obtain the digest
        int tries = 0;
        // Makes at most two getInstance calls and returns null if both throw
        // NoSuchAlgorithmException.
        while(digest == null && tries < 2) {
            try {
                digest = MessageDigest.getInstance(algorithm);
            } catch (NoSuchAlgorithmException ignored) {
            }
            tries++;
        }
        return digest;
    }
}
