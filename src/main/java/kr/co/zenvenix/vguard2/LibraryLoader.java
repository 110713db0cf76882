/*
 * Prepares and loads a native engine and its pattern files in the app's data directory. prepare is
 * the entry point. It picks ABI-specific engine names through checkRunningMode and setAbiNames. It
 * then either installs assets and waits on an integrity-check thread, or, with pre-update enabled,
 * makes sure the files exist and waits on an update thread. After that it checks the base pattern
 * list with checkBasePatterns and rolls back from the cache directory when that check fails. The
 * static fields baseDir, dbaCurrent and dbxCurrent are shared by every method, and moveEngineAsset
 * depends on baseDir having been set first.
 */
package kr.co.zenvenix.vguard2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

class LibraryLoader
{
    private static AssetManager assetManager = null;
    /**
     * Replaced in installEngine by the full root asset listing.
     */
    private static String[] assetFiles = {"dexsky.dbx"};
    /**
     * Default engine names: the ABI-specific files are copied onto these, and loadEngine copies
     * dbaName onto libName before loading it.
     */
    private static String dbaName = "dexsky.dba";
    private static String dbxName = "dexsky.dbx";
    private static String libName = "libedex.so";
    private static String zipName = "dexsms.zip";

    /**
     * isMagicName compares this value against the first header line of dexcfg.zip.
     */
    private static int magicHash = 806439760;
    /**
     * App data directory with a trailing slash, set by prepare, installEngine and loadEngine;
     * callers append file names directly.
     */
    private static String baseDir;
    /**
     * ABI-specific names chosen by setAbiNames; with cpuType 0 they equal dbaName and dbxName, so
     * installEngine skips the copy onto the defaults.
     */
    private static String dbaCurrent = "dexsky.dba";
    private static String dbxCurrent = "dexsky.dbx";

    private static boolean shouldProcess(String fileName, int mode)
    {
        return matchesOption(fileName, mode);
    }

    /**
     * Returns true when an input is null, or when a fourth field exists and the SHA-256 of dirPath
     * plus patternInfo[0] differs from it; with three or fewer fields there is no hash to compare
     * and the result is false.
     */
    private static boolean isTampered(String[] patternInfo, String dirPath)
    {
        if ((patternInfo == null) || (dirPath == null)) {
            return true;
        }
        if ((patternInfo.length > 3) && (patternInfo[3] != null))
        {
            String fileName = patternInfo[0];
            String expectedHash = patternInfo[3];
            String actualHash = PatternUpdater.computeFileHash(dirPath + fileName, "SHA-256");
            if (!actualHash.equals(expectedHash)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Below Lollipop only CPU_ABI and CPU_ABI2 are available, lower-cased; newer devices report
     * SUPPORTED_ABIS in preference order.
     */
    private static String[] getAbiList()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return new String[] { Build.CPU_ABI.toLowerCase(Locale.getDefault()), Build.CPU_ABI2.toLowerCase(Locale.getDefault()) };
        }
        return getSupportedAbis();
    }

    /**
     * Turns the running ABI into a cpuType: the arm base is 0, x86 is 2 and mips is 4, plus 1 when
     * the name contains "64". For example "arm64-v8a" gives 1 (dexsky.dbb/dby) and "x86_64" gives
     * 3 (dexsky.ebb/eby).
     */
    private static void checkRunningMode(Context context)
    {
        String abi = "";
        String[] abiList = getAbiList();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
        {
            // On API 21 and above the installed library directory decides; when it yields nothing
            // usable, "armeabi" keeps the 32-bit arm names.
            abi = getNativeLibArch(context);
            if (abi != null) {
                System.err.println("[VGuard] Library Configuration is checked  :" + abi);
            } else {
                System.err.println("[VGuard] Library Configuration is checked  : Abnormal Library Configuration.");
                abi = "armeabi";
            }
        }
        else
        {
            // On KitKat and below the APK's lib/ entries are matched against the device ABI list
            // instead.
            abi = detectAbi(context, abiList);
        }
        System.err.println("[VGuard] New SDK Running Mode check :" + abi);
        boolean is64Bit = abi.contains("64");
        int cpuType = 0;
        int baseType = 0;
        // An ABI containing none of arm, x86 or mips keeps baseType 0, so it is treated as arm.
        if (!abi.contains("arm"))
        {
            if (abi.contains("x86")) {
                baseType = 2;
            } else if (abi.contains("mips")) {
                baseType = 4;
            }
        }
        cpuType = is64Bit ? baseType + 1 : baseType;
        setAbiNames(cpuType);
    }

    /**
     * Always returns 0; prepare ignores the value.
     */
    private static int initRunningMode(Context context)
    {
        checkRunningMode(context);

        return 0;
    }

    /**
     * Copies every root asset that matchesOption accepts for mode into baseDir and baseDir/cache.
     * For modes other than 1 it then copies the ABI-specific files onto the default names. Returns
     * 1 on success. It returns 0 for a null context, a missing AssetManager, no matching asset, a
     * failed copy or an I/O error while listing.
     */
    public static int installEngine(Context context, int mode) {
        if (context == null) {
            return 0;
        }

        baseDir = context.getApplicationInfo().dataDir + "/";

        assetManager = context.getResources().getAssets();
        if (assetManager == null) {
            System.err.println("Fail to get AssetManager");
            return 0;
        }

        int totalProcessAssets = 0;
        boolean result = true;
        try {
            int length = assetManager.list("").length;
            assetFiles = assetManager.list("");
            for (int i = 0; i < length; i++) {
                String assetName = assetFiles[i];

                boolean matches = shouldProcess(assetName, mode);
                if (matches)
                {
                    totalProcessAssets++;
                    int moveResult = moveEngineAsset(context, assetFiles[i]);
                    if (moveResult == 0) {
                        System.err.println("moveEngine is failed");
                        result = false;
                        // The first failed copy stops the loop, but the copied flag below is still
                        // set and saved; only an IOException skips it.
                        break;
                    }
                }
            }
            EngineSettings.setAssetsCopied(true);
            EngineSettings.saveState(context);
        }
        catch (IOException ioException)
        {
            ioException.printStackTrace();
            result = false;
        }
        // No matching asset counts as failure even though result is still true.
        if (totalProcessAssets == 0) {
            return 0;
        }
        // -1 marks a copy that was not attempted because the source is missing or already has the
        // default name, so only a real copy failure (0) fails the install.
        if ((result) && (mode != 1))
        {
            // Copy the ABI-specific engine files onto the default engine names
            String srcNewDBA = baseDir + getCurrentDbaName();
            String srcNewDBX = baseDir + getCurrentDbxName();
            String dstNewDBA = baseDir + dbaName;
            String dstNewDBX = baseDir + dbxName;

            int copyDBAResult = -1;
            if ((new File(srcNewDBA).exists()) &&
                    (!srcNewDBA.equals(dstNewDBA)))
            {
                copyDBAResult = copyFileContent(srcNewDBA, dstNewDBA);
            }

            int copyDBXResult = -1;
            if ((new File(srcNewDBX).exists()) && (!srcNewDBX.equals(dstNewDBX)))
            {
                copyDBXResult = copyFileContent(srcNewDBX, dstNewDBX);
            }
            if ((copyDBAResult == 0) || (copyDBXResult == 0))
            {
                System.err.println("Engine File of RunningABI Copying is failed'");
                result = false;
            }
        }
        return result ? 1 : 0;
    }

    /**
     * Maps an ABI-specific name back to its default, e.g. "dexsky.ebx" becomes "dexsky.dbx" on
     * x86; any other name is returned unchanged.
     */
    public static String mapEngineName(String fileName) {
        if (fileName.equals(getCurrentDbxName()))
        {
            return dbxName;
        }
        if (fileName.equals(getCurrentDbaName()))
        {
            return dbaName;
        }
        return fileName;
    }

    /**
     * Each time the default engine file exists it is copied over libName, so the loaded library
     * always matches dexsky.dba. Returns 0 when that copy fails, the library file is missing or
     * linking fails, and 1 after System.load succeeds; only UnsatisfiedLinkError is caught.
     */
    public static int loadEngine(Context context)
    {
        if (context == null)
        {
            System.err.println("Can't load library, return error");
            return 0;
        }
        baseDir = context.getApplicationInfo().dataDir + "/";
        try
        {
            File dbaFile = new File(baseDir + dbaName);
            File libFile = new File(baseDir + libName);
            if ((dbaFile.exists()) &&
                    (0 == copyFileContent(baseDir + dbaName, baseDir + libName)))
            {
                return 0;
            }
            if (!libFile.exists())
            {
                System.out.println("[LoadDBA] library file is not exist, return error");
                return 0;
            }
            System.load(baseDir + libName);
        }
        catch (UnsatisfiedLinkError linkError)
        {
            System.out.println("[LoadDBA] library loading is failed, return error code 0");
            return 0;
        }
        return 1;
    }

    /**
     * Takes the path segment after "lib/", e.g. ".../lib/arm64" gives "arm64". Returns null unless
     * that segment contains arm or x86, so mips falls back to armeabi in checkRunningMode.
     */
    @SuppressLint({"NewApi"})
    private static String getNativeLibArch(Context context)
    {
        String nativeLibDir = null;
        try
        {
            nativeLibDir = context.getApplicationContext().getApplicationInfo().nativeLibraryDir;
        }
        catch (Exception ignored) {}

        if (nativeLibDir != null)
        {
            String arch = nativeLibDir.substring(nativeLibDir.indexOf("lib/") + 4, nativeLibDir.length());
            if (arch.contains("/")) {
                arch = arch.substring(0, arch.indexOf("/"));
            }
            if ((arch.contains("arm")) || (arch.contains("x86"))) {
                return arch;
            }
        }
        return null;
    }

    /**
     * The prefix check covers all eight ABI-specific names as well as the defaults.
     */
    public static boolean isEngineFileName(String fileName)
    {
        return (fileName.startsWith("dexsky.db")) || (fileName.startsWith("dexsky.eb"));
    }

    @SuppressLint({"NewApi"})
    private static String[] getSupportedAbis()
    {
        return Build.SUPPORTED_ABIS;
    }

    /**
     * Narrower than isEngineFileName: the name must also be one of the two chosen for the running
     * ABI.
     */
    public static boolean isEngineFile(String fileName)
    {
        return ((fileName.startsWith("dexsky.db")) || (fileName.startsWith("dexsky.eb"))) && ((fileName.equals(getCurrentDbaName())) || (fileName.equals(getCurrentDbxName())));
    }

    // Compares the hex of the reversed characters with the hex of magicHash
    public static boolean isMagicName(String line)
    {
        if (line == null) {
            return false;
        }
        char[] chars = line.toCharArray();

        StringBuffer hexBuffer = new StringBuffer();
        // Characters are taken last to first, each in hex without zero padding, e.g. "ab" gives
        // "62" then "61", i.e. "6261".
        for (int i = chars.length - 1; i > -1; i--) {
            hexBuffer.append(Integer.toHexString(chars[i]));
        }
        String hex = hexBuffer.toString();
        // toHexString also drops leading zeros, so both sides use the same unpadded form.
        if (hex.equals(Integer.toHexString(magicHash))) {
            return true;
        }
        return false;
    }

    /**
     * A name without an engine prefix is reset to "" and stays so until setAbiNames assigns a new
     * one; "" then never matches a real asset name.
     */
    public static String getCurrentDbxName() {
        if ((dbxCurrent.equals("")) || ((!dbxCurrent.startsWith("dexsky.db")) && (!dbxCurrent.startsWith("dexsky.eb")))) {
            dbxCurrent = "";
        }
        return dbxCurrent;
    }

    /**
     * Mode 0 accepts only the current engine names. Mode 1 accepts "dex" assets that are not
     * engine files. Mode 2 accepts those plus the current engine names. Mode 3 accepts only
     * dexpub.zip. A null name or any other mode gives false.
     */
    private static boolean matchesOption(String fileName, int mode) {
        if (mode == 0) {
            return (fileName != null) && ((fileName.equals(getCurrentDbxName())) || (fileName.equals(getCurrentDbaName())));
        }
        if (mode == 1) {
            return (fileName != null) && (fileName.startsWith("dex")) && (!isEngineFileName(fileName));
        }
        if (mode == 2) {
            return (fileName != null) && (fileName.startsWith("dex")) && (((!isEngineFileName(fileName)) || (fileName.equals(getCurrentDbxName()))) || (fileName.equals(getCurrentDbaName())));
        }
        if (mode == 3) {
            return (fileName != null) && (fileName.equals("dexpub.zip"));
        }
        System.out.println("option is invalid");
        return false;
    }

    /**
     * Writes the asset both to baseDir and to baseDir/cache; prepare later rolls pattern files
     * back from that cache copy. Returns 1 on success, and 0 for an empty asset, an IOException
     * while reading or writing, or a failed close.
     */
    private static int moveEngineAsset(Context context, String assetName)
    {
        File baseDirFile = new File(baseDir);
        File cacheDir = new File(baseDir + "cache/");
        if (!cacheDir.exists()) {
            // mkdir creates only the last level, so baseDir itself must already exist.
            cacheDir.mkdir();
        }
        File targetFile = new File(baseDirFile, assetName);
        File cacheFile = new File(cacheDir, assetName);

        FileOutputStream targetStream = null;
        FileOutputStream cacheStream = null;
        int result = 1;
        try
        {
            // The buffer is sized from available(), and an empty asset counts as failure.
            InputStream inputStream = context.getResources().getAssets().open(assetName, AssetManager.ACCESS_BUFFER);
            long size = inputStream.available();
            if (size == 0L) {
                return 0;
            }
            if (size > 0L)
            {
                // The whole asset is read in one call into a buffer sized by available(), as
                // opened with ACCESS_BUFFER.
                byte[] buffer = new byte[(int)size];
                inputStream.read(buffer);inputStream.close();
                targetStream = new FileOutputStream(targetFile);
                targetStream.write(buffer);
                cacheStream = new FileOutputStream(cacheFile);
                cacheStream.write(buffer);
            }
        }
        catch (IOException ioException)
        {
            System.out.println("Exception - moveEngine position 1");
            return 0;
        }
        finally {
            try {
                if (targetStream != null) {
                    targetStream.close();
                }
                if (cacheStream != null) {
                    cacheStream.close();
                }
            } catch (IOException closeException) {
                System.out.println("Exception  - moveEngine position 2");
                result = 0;
            }
        }
        return result;
    }

    /**
     * Returns false only when the file exists in dirPath and its listed hash matches. Incomplete
     * input or a missing or mismatched file returns true, which checkBasePatterns counts as stale.
     */
    public static boolean isUpToDate(String[] patternInfo, String dirPath)
    {
        if ((patternInfo == null) || (patternInfo.length < 4) || (dirPath == null) || (dirPath.equals(""))) {
            return true;
        }
        String fileName = patternInfo[0];
        File patternFile = new File(dirPath, fileName);
        if ((patternFile.exists()) && (!isTampered(patternInfo, dirPath))) {
            return false;
        }
        return true;
    }

    /**
     * Return codes: 5 for a null context; 3 for an install or asset failure, checker result 1 or
     * update result -1; 1 for checker or update result 0; 4 for checker result 3 or update result
     * 1; 2 when the rollback fails; 0 otherwise. Any other thread result falls through to the base
     * pattern check.
     */
    public static int prepare(Context context)
    {
        if (context == null) {
            return 5;
        }
        // Must run before installEngine so that mode 0 matches the names for this ABI.
        initRunningMode(context);

        baseDir = context.getApplicationInfo().dataDir + "/";

        boolean usePreUpdate = EngineSettings.usePreUpdate();
        if (!usePreUpdate)
        {
            int installResult = installEngine(context, 0);

            if (0 == installResult) {
                return 3;
            }
            // Hashes are taken from the ABI-specific files, not from the default-name copies.
            String dbaHash = PatternUpdater.computeFileHash(baseDir + dbaCurrent, "SHA-256");
            String dbxHash = PatternUpdater.computeFileHash(baseDir + dbxCurrent, "SHA-256");

            EngineIntegrityChecker integrityChecker = new EngineIntegrityChecker(context, dbaHash, dbxHash);
            integrityChecker.start();
            try
            {
                // The wait is capped at five seconds; getResult is read even if the thread is
                // still running.
                integrityChecker.join(5000 );
            }
            catch (Exception exception)
            {
                System.out.println("socket error");
                exception.printStackTrace();
            }

            int checkResult = integrityChecker.getResult();
            if (checkResult == 0) {
                return 1;
            }
            if (checkResult == 1) {
                return 3;
            }
            if (checkResult == 3) {
                return 4;
            }
        }
        else
        {
            File dbaFile = new File(baseDir + dbaName);
            File dbxFile = new File(baseDir + dbxName);

            // Reinstalls only when a default engine file is missing.
            if (((!dbaFile.exists()) || (!dbxFile.exists())) &&
                    (0 == installEngine(context, 0))) {
                return 3;
            }
            File pubFile = new File(baseDir + "dexpub.zip");
            if ((!pubFile.exists()) && (0 == moveEngineAsset(context, "dexpub.zip"))) {
                return 3;
            }
            // The update thread may replace the default SSL factory; restore it afterwards
            SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

            PreUpdateChecker preUpdateChecker = new PreUpdateChecker(context);
            preUpdateChecker.start();
            try
            {
                preUpdateChecker.join(5000 );
            }
            catch (InterruptedException interruptedException)
            {
                interruptedException.printStackTrace();
            }
            // Restored whether or not the thread finished within the five-second wait.
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);

            System.out.println("[VG PreUpdate] Restoring Default SSL");
            int result = preUpdateChecker.getResult();
            if (result == -1) {
                return 3;
            }
            if (result == 0) {
                return 1;
            }
            if (result == 1) {
                return 4;
            }
        }

        // A result of 0 or -1 triggers a rollback from the copies under cache/ made by
        // moveEngineAsset.
        int checkBase = checkBasePatterns(baseDir);
        if (checkBase <= 0) {
            if ((baseDir == null) || (baseDir.equals(""))) {
                baseDir = context.getApplicationInfo().dataDir + "/";
            }
            int rollbackResult = new PatternUpdater().rollbackPatternFiles(baseDir + "cache/", baseDir, context, 0);
            if (0 == rollbackResult) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Returns -1 when verifyPatternFile rejects the directory and 1 when the list in dexcfg.zip is
     * in the normal state. It returns 0 for an empty path, an abnormal list or an IOException. The
     * file is read as plain text lines.
     */
    public static int checkBasePatterns(String dirPath)
    {
        if ((dirPath == null) || (dirPath.equals("")))
        {
            System.err.println("Can't check localPatterns, return 0");
            return 0;
        }
        System.err.println("[VGuard-MFCheck] CheckingPhase - BasePatternCheck");

        boolean verified = new PatternUpdater().verifyPatternFile(88455, dirPath);
        if (!verified) {
            return -1;
        }
        try
        {
            int baseCount = 0;
            int engineCount = 0;
            int validCount = 0;
            int staleCount = 0;
            int magicCount = 0;

            boolean smsPatternEnabled = EngineSettings.isSmsPatternEnabled();

            BufferedReader reader = new BufferedReader(new FileReader(dirPath + "dexcfg.zip"));

            // The first four lines are the header; only the first one is checked
            int headerLine = 0;
            // If the file has fewer than four lines readLine returns null, and isMagicName returns
            // false for null.
            while (headerLine < 4)
            {
                String header = reader.readLine();
                if ((0 == headerLine) && (isMagicName(header))) {
                    magicCount++;
                }
                headerLine++;
            }
            for (;;)
            {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Only entries mentioning lib or dex with at least three comma-separated fields
                // are counted.
                if (((((line.contains("lib")) && (line.split(",").length >= 3)) || ((line.contains("dex")) && (line.split(",").length >= 3))) && (((line.split(",")[0] != null) || (!line.split(",")[0].equals(""))) && ((line.split(",")[2] != null) || (!line.split(",")[0].equals("")))))) {
                    String[] infoForLine = line.split(",");
                    // dexsky.dba counts toward both baseCount and engineCount.
                    if ((infoForLine[0].equals("dexsym.zip")) || (infoForLine[0].equals("dexsky.dba"))) {
                        baseCount++;
                    }
                    if ((infoForLine[0].equals(dbxName)) || (infoForLine[0].equals(dbaName))) {
                        engineCount++;
                    }
                    // Freshness is checked for entries that are not engine files, and for dexsms
                    // entries only when SMS patterns are enabled and the entry is not dexsms.zip.
                    if (((!infoForLine[0].startsWith("dexsms")) || (
                            (smsPatternEnabled) && (!infoForLine[0].equals(zipName)))) &&
                            (!isEngineFileName(infoForLine[0])))
                    {
                        // Hashes are checked against the files in baseDir, not dirPath.
                        boolean upToDate = isUpToDate(infoForLine, baseDir);
                        if (upToDate) {
                            staleCount++;
                        } else {
                            validCount++;
                        }
                    }
                }
            }
            reader.close();
            // The normal state needs exactly one magic header, two base and two engine entries, no
            // stale entry and at least four valid ones. For example, a second dexsky.dba line
            // makes baseCount 3, so the method returns 0.
            if ((magicCount == 1) && (baseCount == 2) && (engineCount == 2)) {
                if ((staleCount == 0) && (validCount >= 4))
                {
                    System.out.println("BasePatternFile is normal state");
                    return 1;
                }
                System.out.println("BasePatternFile is abnormal state");
                return 0;
            }
            System.out.println("BasePatternFile is abnormal state1");
            return 0;
        }
        catch (IOException ioException) {}
        return 0;
    }

    /**
     * Copies in 1024-byte chunks and overwrites the destination. Returns 1 on success, and 0 for
     * an empty path, any exception while copying or a failed close.
     */
    static int copyFileContent(String srcPath, String dstPath)
    {
        if ((srcPath == null) || (srcPath.equals("")))
        {
            System.err.println("File name is not Available, return error");
            return 0;
        }
        if ((dstPath == null) || (dstPath.equals("")))
        {
            System.err.println("File name is not Available, return error");
            return 0;
        }
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        int result = 1;
        try
        {
            File srcFile = new File(srcPath);
            File dstFile = new File(dstPath);

            inputStream = new FileInputStream(srcFile);
            outputStream = new FileOutputStream(dstFile, false);byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }
        }
        catch (Exception exception)
        {
            System.out.println("filecopy error");
            return 0;
        }
        finally
        {
            try
            {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (IOException closeException)
            {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Collects the ABI folder names of arm or x86 libraries in the APK, e.g.
     * "lib/armeabi-v7a/libx.so" gives "armeabi-v7a". It returns the first ABI in device order
     * found there, otherwise "armeabi"; the map serves only as a set.
     */
    private static String detectAbi(Context context, String[] abiList)
    {
        HashMap abiMap = new HashMap();

        String defaultAbi = "armeabi";
        String sourceDir = context.getApplicationInfo().sourceDir;
        String libPrefix = "lib/";
        try
        {
            ZipFile zipFile = new ZipFile(sourceDir);
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements())
            {
                String entryName = ((ZipEntry)entries.nextElement()).getName();
                if ((entryName.startsWith("lib/")) && ((entryName.contains("arm")) || (entryName.contains("x86"))))
                {
                    entryName = entryName.substring(0, entryName.lastIndexOf("/")).replace(libPrefix, "");
                    if (entryName.contains("/")) {
                        entryName = entryName.substring(0, entryName.indexOf("/"));
                    }
                    abiMap.put(entryName, (short)0);
                }
            }
            zipFile.close();
        }
        catch (IOException ioException)
        {
            ioException.printStackTrace();
        }
        if (abiMap.isEmpty()) {
            return defaultAbi;
        }
        for (int i = 0; i < abiList.length; i++) {
            if (abiMap.containsKey(abiList[i])) {
                return abiList[i];
            }
        }
        return defaultAbi;
    }

    /**
     * Cases 4 and 5 (mips) leave the previous names unchanged; unknown values reset to the
     * defaults. Always returns 0.
     */
    private static int setAbiNames(int cpuType)
    {
        System.err.println("cpuTypeNumver : " + Integer.toString(cpuType));
        switch (cpuType)
        {
            case 0:
                dbaCurrent = "dexsky.dba";
                dbxCurrent = "dexsky.dbx";
                break;
            case 1:
                dbaCurrent = "dexsky.dbb";
                dbxCurrent = "dexsky.dby";
                break;
            case 2:
                dbaCurrent = "dexsky.eba";
                dbxCurrent = "dexsky.ebx";
                break;
            case 3:
                dbaCurrent = "dexsky.ebb";
                dbxCurrent = "dexsky.eby";
                break;
            case 4:
            case 5:
                break;
            default:
                dbaCurrent = "dexsky.dba";
                dbxCurrent = "dexsky.dbx";
        }
        return 0;
    }

    public static String getCurrentDbaName()
    {
        // Same reset rule as getCurrentDbxName.
        if ((dbaCurrent.equals("")) || ((!dbaCurrent.startsWith("dexsky.db")) && (!dbaCurrent.startsWith("dexsky.eb")))) {
            dbaCurrent = "";
        }
        return dbaCurrent;
    }
}
