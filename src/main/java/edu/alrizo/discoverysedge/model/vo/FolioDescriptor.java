package edu.alrizo.discoverysedge.model.vo;

import edu.alrizo.discoverysedge.foliomodel.SupportedOrientations;

import java.util.Date;

/**
 * What the catalog, the entitlement service or a folio manifest says of a folio. A null field
 * says nothing and leaves the folio's value alone.
 */
public class FolioDescriptor
{
    public String id;
    public String productId;
    public String magazineTitle;
    public String folioNumber;
    public Date date;
    public String price;
    public Boolean free;
    public String entitlementType;
    public String subscriberId;
    public String subscriberType;
    public String previewUrl;
    public Boolean rightBinding;
    public SupportedOrientations orientation;
}
