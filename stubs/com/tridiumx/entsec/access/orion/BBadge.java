// Stand-in for the Niagara station's BBadge: a card, its owner and the Wiegand format it decodes by.
package com.tridiumx.entsec.access.orion;

import com.tridium.orion.BRef;

import java.util.function.Function;

public final class BBadge
{
  public static final Class<BBadge> ORION_TYPE = BBadge.class;

  /** The owner property, for selecting a person's badges. */
  public static final Function<Object, Object> owner = b -> ((BBadge)b).ownerRef;

  private final BRef ownerRef;
  private final String badgeId;
  private final String credential;
  private final String facilityCode;
  private final String bDescription;
  private final BRef wiegandFormat;

  public BBadge(BRef ownerRef, String badgeId, String credential, String facilityCode,
                String bDescription, BRef wiegandFormat)
  {
    this.ownerRef = ownerRef;
    this.badgeId = badgeId;
    this.credential = credential;
    this.facilityCode = facilityCode;
    this.bDescription = bDescription;
    this.wiegandFormat = wiegandFormat;
  }

  public String getBadgeId() { return badgeId; }

  public String getCredential() { return credential; }

  public String getFacilityCode() { return facilityCode; }

  public String getBDescription() { return bDescription; }

  public BRef getWiegandFormat() { return wiegandFormat; }
}
