// Stand-in for the Niagara station's BWiegandFormat: a card bit layout and the station's decoder.
package com.tridiumx.entsec.access.orion;

import com.tridium.orion.BRef;
import com.tridium.orion.OrionCursor;
import com.tridium.orion.OrionSession;

import java.util.ArrayList;
import java.util.List;

public final class BWiegandFormat
{
  public static final Class<BWiegandFormat> ORION_TYPE = BWiegandFormat.class;

  private final int bits;
  private final int facilityStart;
  private final int facilityLength;
  private final int cardStart;
  private final int cardLength;

  public BWiegandFormat(int bits, int facilityStart, int facilityLength, int cardStart, int cardLength)
  {
    this.bits = bits;
    this.facilityStart = facilityStart;
    this.facilityLength = facilityLength;
    this.cardStart = cardStart;
    this.cardLength = cardLength;
  }

  /**
   * Decode a raw read (the card's bits as '0' and '1') by each format in the session of its length:
   * one badge a format, bound to it; one badge with an unbound format when none has that length.
   * No parity checks.
   */
  public static BBadge[] getUnknownBadgeInfo(String rawRead, OrionSession session)
  {
    if (!rawRead.matches("[01]+"))
      throw new IllegalArgumentException("not a string of bits: " + rawRead);
    List<BBadge> badges = new ArrayList<>();
    OrionCursor c = session.select(ORION_TYPE, null);
    while (c.next())
    {
      BWiegandFormat f = (BWiegandFormat)c.get();
      if (f.bits == rawRead.length())
        badges.add(new BBadge(BRef.make(null), null, field(rawRead, f.cardStart, f.cardLength),
          field(rawRead, f.facilityStart, f.facilityLength), null, BRef.make(f)));
    }
    c.close();
    if (badges.isEmpty()) badges.add(new BBadge(BRef.make(null), null, null, null, null, BRef.make(null)));
    return badges.toArray(new BBadge[0]);
  }

  private static String field(String bits, int start, int length)
  {
    return Long.toString(Long.parseLong(bits.substring(start, start + length), 2));
  }
}
