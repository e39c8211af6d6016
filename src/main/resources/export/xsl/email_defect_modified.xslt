<?xml version="1.0" encoding="UTF-8"?>
<!-- Mail about a defect (EmailDefectThread): its id, name, status, reporter, assignees and copies,
     who changed it and when, and the changes (none listed: the defect was created). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/properties">
    <html>
      <body>
        <h2>
          <xsl:choose>
            <xsl:when test="change">Defect modified</xsl:when>
            <xsl:otherwise>New defect</xsl:otherwise>
          </xsl:choose>
          : [<xsl:value-of select="id"/>] <xsl:value-of select="name"/>
        </h2>
        <table border="1" cellpadding="4" cellspacing="0">
          <tr><th align="left">Status</th><td><xsl:apply-templates select="status"/></td></tr>
          <tr><th align="left">Reporter</th><td><xsl:value-of select="reporter/@name"/></td></tr>
          <tr><th align="left">Assigned to</th>
            <td><xsl:for-each select="assignedTo"><xsl:value-of select="@name"/><xsl:if test="position() != last()">, </xsl:if></xsl:for-each></td></tr>
          <tr><th align="left">CC</th>
            <td><xsl:for-each select="cc"><xsl:value-of select="@name"/><xsl:if test="position() != last()">, </xsl:if></xsl:for-each></td></tr>
          <tr><th align="left">By</th><td><xsl:value-of select="modifier"/> (<xsl:value-of select="date"/>)</td></tr>
        </table>
        <xsl:if test="change">
          <h3>Changes</h3>
          <ul>
            <xsl:for-each select="change"><li><xsl:value-of select="."/></li></xsl:for-each>
          </ul>
        </xsl:if>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="status">
    <xsl:choose>
      <xsl:when test=". = 10">New</xsl:when>
      <xsl:when test=". = 20">Assigned</xsl:when>
      <xsl:when test=". = 30">Acknowledged</xsl:when>
      <xsl:when test=". = 40">Resolved</xsl:when>
      <xsl:when test=". = 50">Closed</xsl:when>
      <xsl:otherwise><xsl:value-of select="."/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
