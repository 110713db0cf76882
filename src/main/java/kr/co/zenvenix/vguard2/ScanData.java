package kr.co.zenvenix.vguard2;

/**
 * One detection of a scan, as GuardUtils.parseScanResult builds it from a result line. type is
 * "1" when the name was resolved from an archive under /data/app, /system/app or /mnt/asec, "0"
 * otherwise.
 */
public class ScanData {
    private String name;
    private String path;
    private String virusName;
    private String type;

    public ScanData(String name, String path, String virusName, String type) {
        this.name = name;
        this.path = path;
        this.virusName = virusName;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getVirusName() {
        return virusName;
    }

    public String getType() {
        return type;
    }
}
