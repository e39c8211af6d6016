package unnamed;

import com.zenrano.xcommon.utils.CConversionUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

/**
 * Converts between a profile name plus rights and their encoded form: encrypted blob, then a
 * 40-character digest, then a 2-character version. toString emits exactly that layout, which the
 * one-argument constructor splits apart.
 */
public class EncodedRightsParser implements RightsCodec
{
   /*** The encrypted blog. <br><br> */
   private String encryptedBlog;

   /*** The digest (40 char). <br><br> */
   private String digest;

   /*** The rightingVersion (2 char). <br><br> */
   private String rightingVersion;

   /*** Clear-text format of the blog. <br><br> */
   private String clearBlog;

   /*** The length of the profile name. <br><br> */
   int profileNameLength;

   /*** The user profile name. <br><br> */
   private String profileName;

   /*** The rights. <br><br> */
   private String rights;

   /***
    * Constructs an EncodedRightsParser.
    *<br><br><hr>
    *
    * @param encodedRights
    */
   public EncodedRightsParser(String encodedRights)
   {
      CTraceUtils.trace((short) 3, true, "[encoded rights]  ",
                        "constructing rights parser for decrypting...");
      try
      {
         // For a 100-character input, the blob is chars 0-57, the digest is chars 58-97 and the
         // version is chars 98-99. Input shorter than 42 characters throws here and leaves every
         // field null.
         this.encryptedBlog = encodedRights.substring(0, (encodedRights.length() - 40 - 2));
         CTraceUtils.trace((short) 4, true, "[encoded rights]  ", "- encryptedBlog      = " + encryptedBlog +
                                                                 " (" + encryptedBlog.length() + ")");
         this.digest = encodedRights.substring(encodedRights.length() - 40 - 2, encodedRights.length() - 2);
         CTraceUtils.trace((short) 4, true, "[encoded rights]  ", "- digest             = " + digest + " (" +
                                                                 digest.length() + ")");
         this.rightingVersion = encodedRights.substring(encodedRights.length() - 2, encodedRights.length());
         CTraceUtils.trace((short) 4, true, "[encoded rights]  ", "- rightingVersion    = " + rightingVersion);

         this.clearBlog = CConversionUtils.byteArrayToString(Crypto.decrypt(encryptedBlog));
         CTraceUtils.trace((short) 4, true, "[encoded rights]  ", "- clearBlog          = " + clearBlog + " (" +
                                                                 clearBlog.length() + ")");

         // The clear blob starts with the profile name length as two hex digits. "05" followed by
         // a five-character name gives a name at chars 2-6, and the rights start at char 7.
         profileNameLength = Integer.parseInt(clearBlog.substring(0, 2), 16);
         CTraceUtils.trace((short) 4, true, "[encoded rights]  ", "- profileNameLength  = " + profileNameLength);
         profileName = clearBlog.substring(2, profileNameLength + 2);
         CTraceUtils.trace((short) 4, true, "[encoded rights]  ", "- profileName        = " + profileName + " (" +
                                                                 profileName.length() + ")");
         rights = clearBlog.substring(2 + profileNameLength, clearBlog.length());
         CTraceUtils.trace((short) 4, true, "[encoded rights]  ", "- rights             = " + rights + " (" +
                                                                 rights.length() + ")");
      }
      catch (Exception e)
      {
         // Any failure is only traced. Fields assigned before the failure keep their values and
         // the rest stay null, so the object may be incomplete.
         CTraceUtils.trace((short) 1, true, "[encoded rights]  ", "Error parsing the encoded right !");
      }
   }

   /***
    * Constructs an EncodedRightsParser.
    *<br><br><hr>
    *
    * @param profileName
    * @param rights
    */
   public EncodedRightsParser(String profileName, String rights)
   {
      CTraceUtils.trace((short) 3, true, "[encoded rights]  ",
                        "constructing rights parser for encrypting...");

      profileNameLength = profileName.length();
      CTraceUtils.trace((short) 4, true, "[encoded rights]  ", "- profileNameLength  = " + profileNameLength);
      this.profileName = profileName;
      CTraceUtils.trace((short) 4, true, "[encoded rights]  ", "- profileName        = " + profileName + " (" +
                                                              profileName.length() + ")");
      this.rights = rights;
      CTraceUtils.trace((short) 4, true, "[encoded rights]  ", "- rights             = " + rights + " (" +
                                                              rights.length() + ")");
      // This prefix must match the two-hex-digit length that the decrypting constructor parses,
      // and two hex digits can express at most 255.
      clearBlog = CConversionUtils.byteArrayToByteArrayString(CConversionUtils.encodeNumber(profileNameLength)) + profileName + rights;
      CTraceUtils.trace((short) 4, true, "[encoded rights]  ", "- clearBlog          = " + clearBlog + " (" +
                                                              clearBlog.length() + ")");

      encryptedBlog = CConversionUtils.byteArrayToByteArrayString(Crypto.encrypt(clearBlog));
      CTraceUtils.trace((short) 4, true, "[encoded rights]  ", "- encryptedBlog      = " + encryptedBlog + " (" +
                                                              encryptedBlog.length() + ")");

      // The digest covers the encoded encrypted text, not the clear text. That is also what
      // isDigestValid recomputes.
      digest = CConversionUtils.byteArrayToByteArrayString(Crypto.digest(encryptedBlog));
      CTraceUtils.trace((short) 4, true, "[encoded rights]  ", "- digest             = " + digest + " (" +
                                                              digest.length() + ")");

      // The newest version that isVersionSupported accepts.
      rightingVersion = "01";
      CTraceUtils.trace((short) 4, true, "[encoded rights]  ", "- rightingVersion    = " + rightingVersion);
   }

   /***
    * Constructs an EncodedRightsParser by default.
    *<br><br><hr>
    */
   public EncodedRightsParser()
   {
      // Default profile with a fixed rights list. It goes through the encrypting constructor like
      // any other profile.
      this("admin", "100,200,300,400,500,600,700,800,900,1010,1000,1100,1200,1300:101,130,102,131,103,110,111,112,132,120,121,133,201,230,202,231,204,205,206,207,208,209,210,232,211,220,233,221,222,223,301,330,302,331,304,305,306,307,308,310,311,332,320,333,401,450,402,451,404,405,406,407,408,409,452,410,411,430,431,432,433,434,435,440,453,501,550,502,551,504,505,506,508,509,510,552,511,530,531,532,533,534,535,540,553,601,650,602,651,604,605,606,603,607,608,609,610,611,613,614,615,616,617,618,652,619,620,621,622,630,653,631,632,633,635,640,654,641,701,770,702,771,703,704,705,706,710,711,772,720,773,721,722,723,724,725,726,727,728,733,729,744,730,731,732,737,738,739,774,740,741,742,743,785,786,787,780,781,788,789,790,791,792,793,782,783,784,750,775,751,752,753,754,755,756,757,758,759,760,761,762,763,764,765,766,767,768,769,801,860,802,803,804,805,806,807,809,810,820,821,811,812,861,813,814,815,830,831,832,833,834,835,836,837,838,839,840,841,850,862,901,902,903,904,905,906,1011,1001,1020,1002,1021,1004,1101,1170,1102,1171,1104,1105,1106,1107,1108,1109,1110,1115,1116,1172,1129,1173,1130,1135,1136,1174,1149,1175,1150,1151,1152,1153,1154,1155,1156,1157,1158,1159,1160,1165,1166,1176,1301,1304,1302,1305,1303,1306,1201,1210,1202,1211,1204");
   }

   /***
    * Returns true if the profile name matches the given user name, false otherwise.
    *<br><br>
    *
    * @return true if the profile name matches the given user name, false otherwise
    */
   public boolean matchesProfileName(String username)
   {
      // The comparison ignores case.
      if (profileName.equalsIgnoreCase(username)) return true;
      else return false;
   }

   /***
    * Returns true if the digest is valid, false otherwise.
    *<br><br>
    *
    * @return true if the digest matches the digest that has been computed on
    *         the encryptedBlog, false otherwise
    */
   public boolean isDigestValid()
   {
      // The digests are compared ignoring letter case.
      if (CConversionUtils.byteArrayToByteArrayString(Crypto.digest(encryptedBlog)).equalsIgnoreCase(digest)) return true;
      else return false;
   }

   /***
    * Returns true if the the rightingVersion is supported by the current release of the
    * application. Returns false otherwise.
    *<br><br>
    *
    * @return true if the rightingVersion set is supported
    */
   public boolean isVersionSupported()
   {
      try
      {
         // The comparison is numeric: "00" and "01" pass, "02" fails, and a non-numeric version
         // returns false.
         if (Integer.parseInt(rightingVersion) <= Integer.parseInt("01")) return true;
         else return false;
      }
      catch (NumberFormatException exp)
      {
         return false;
      }
   }

   /***
    * Returns the clear-text version of the set of rights.
    * <br><br>
    *
    * @return the set of rights as a readable sequence of integers
    */
   public String getRights()
   {
      return rights;
   }

   /*
    * (non-Javadoc)
    * _______________________________________________________________________________
    *
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
      // After a failed parse, null fields are appended as the text "null".
      StringBuffer buffer = new StringBuffer();
      buffer.append(encryptedBlog);
      buffer.append(digest);
      buffer.append(rightingVersion);
      return buffer.toString();
   }
}
