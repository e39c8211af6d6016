package unnamed;

/**
 * Marker of the encoded rights profile type (EncodedRightsParser).
 */
public interface RightsCodec
{
}
