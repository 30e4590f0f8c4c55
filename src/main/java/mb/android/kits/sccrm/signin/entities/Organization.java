package mb.android.kits.sccrm.signin.entities;

/**
 * The church's organization settings, kept in shared preferences (SharedPreferencesUtil) once
 * loaded. Java-style getters because callers use both getWhiteLabel() and whiteLabel.
 */
public class Organization {
    private String name = "";
    private SelfRegistration selfRegistration = new SelfRegistration();
    private Directory directory = new Directory();
    private WhiteLabel whiteLabel = new WhiteLabel();

    public Organization() {
    }

    public Organization(String name, boolean selfRegistrationEnabled, int directoryGid, String whiteLabelName) {
        this.name = name;
        this.selfRegistration.enabled = selfRegistrationEnabled;
        this.directory.gid = directoryGid;
        this.whiteLabel.name = whiteLabelName;
    }

    public String getName() {
        return name;
    }

    public SelfRegistration getSelfRegistration() {
        return selfRegistration;
    }

    public Directory getDirectory() {
        return directory;
    }

    public WhiteLabel getWhiteLabel() {
        return whiteLabel;
    }

    public static class SelfRegistration {
        private boolean enabled;

        public boolean getEnabled() {
            return enabled;
        }
    }

    public static class Directory {
        private int gid;

        public int getGid() {
            return gid;
        }
    }

    /**
     * The name a reseller shows instead of the CRM's own.
     */
    public static class WhiteLabel {
        private String name = "";

        public String getName() {
            return name;
        }
    }
}
