<?xml version="1.0" encoding="UTF-8"?>
<!-- SUT report: the companies, folders and SUTs of the report's scope (ReportUtils.generateReport
     gives <report type="sut" domain="1 root|2 company|3 folder|4 SUT" ...> around the SUT tree XML of
     CountryStore). The #term# placeholders are localized by SutReportPanel after the transformation. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/report">
    <html>
      <head>
        <title>
          <xsl:call-template name="title"/>
        </title>
        <style type="text/css">
          body { font-family: Helvetica, Arial, sans-serif; font-size: 10pt; }
          table { border-collapse: collapse; }
          th, td { border: 1px solid #999999; padding: 2px 6px; text-align: left; }
          th { background: #dde3ee; }
        </style>
      </head>
      <body>
        <h1><xsl:call-template name="title"/></h1>
        <h2>#sut.Summary#</h2>
        <table>
          <tr><th>#sut.Nb_suts#</th><td><xsl:value-of select="count(//sut[not(ancestor::defects)])"/></td></tr>
        </table>
        <h2>#sut.Details#</h2>
        <xsl:choose>
          <xsl:when test="count(//sut[not(ancestor::defects)]) = 0">
            <p>#sut.No_sut_available#</p>
          </xsl:when>
          <xsl:otherwise>
            <xsl:if test="sut">
              <xsl:call-template name="suts"/>
            </xsl:if>
            <xsl:apply-templates select="company|folder"/>
          </xsl:otherwise>
        </xsl:choose>
      </body>
    </html>
  </xsl:template>

  <xsl:template name="title">
    <xsl:choose>
      <xsl:when test="@domain = '2'">#sut.Company_Sut#</xsl:when>
      <xsl:when test="@domain = '3'">#sut.Folder_Sut#</xsl:when>
      <xsl:when test="@domain = '4'">#sut.Sut_Sut#</xsl:when>
      <xsl:otherwise>#sut.Complete_Sut#</xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="company">
    <h3>#sut.Company#: <xsl:value-of select="@name"/> (<xsl:value-of select="count(.//sut)"/>)</h3>
    <div style="margin-left: 16px">
      <xsl:apply-templates select="folder"/>
    </div>
  </xsl:template>

  <xsl:template match="folder">
    <h4>#sut.Folder#: <xsl:value-of select="@name"/> (<xsl:value-of select="count(.//sut)"/>)</h4>
    <div style="margin-left: 16px">
      <xsl:if test="sut">
        <xsl:call-template name="suts"/>
      </xsl:if>
      <xsl:apply-templates select="folder"/>
    </div>
  </xsl:template>

  <xsl:template name="suts">
    <table>
      <tr><th>#sut.Suts#</th><th>Version</th></tr>
      <xsl:for-each select="sut">
        <tr>
          <td><xsl:value-of select="@name"/></td>
          <td><xsl:value-of select="@version"/></td>
        </tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
