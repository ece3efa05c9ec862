package unnamed;

/**
 * Storage domain that AppHost gives the device connectors it creates.
 */
public class XmlDocument extends StorageDomain {
    public XmlDocument() {
    }
}
