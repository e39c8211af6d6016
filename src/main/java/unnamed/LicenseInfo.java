package unnamed;

/**
 * Marker of the licence types: License and the LicenseProperties it decrypts.
 */
public interface LicenseInfo
{
}
