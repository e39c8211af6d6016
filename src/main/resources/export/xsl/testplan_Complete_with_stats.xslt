<?xml version="1.0" encoding="UTF-8"?>
<!-- Test plan report: the categories, folders, tests and testcases of the report's scope
     (ReportUtils.generateReport gives <report type="testplan" domain="1 root|2 category|3 folder|4 campaign" ...>
     around the tests XML of RoleStore and the <defects> export); each test lists the defects linked to
     its runs with their links. The #term# placeholders are localized by TestplanReportPanel
     after the transformation. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/report">
    <xsl:variable name="testcases" select="count(//testcase)"/>
    <xsl:variable name="implemented" select="count(//testcase[@developed = '1'])"/>
    <html>
      <head>
        <title><xsl:call-template name="title"/></title>
        <style type="text/css">
          body { font-family: Helvetica, Arial, sans-serif; font-size: 10pt; }
          table { border-collapse: collapse; margin-bottom: 8px; }
          th, td { border: 1px solid #999999; padding: 2px 6px; text-align: left; vertical-align: top; }
          th { background: #dde3ee; }
        </style>
      </head>
      <body>
        <h1><xsl:call-template name="title"/></h1>
        <h2>#testplan.Metrics#</h2>
        <table>
          <tr><th>#testplan.Nb_tests#</th><td><xsl:value-of select="count(//test)"/></td></tr>
          <tr><th>#testplan.Nb_testcases#</th><td><xsl:value-of select="$testcases"/></td></tr>
          <tr><th>#testplan.Implemented#</th><td><xsl:value-of select="$implemented"/></td></tr>
          <tr><th>#testplan.Not_implemented#</th><td><xsl:value-of select="$testcases - $implemented"/></td></tr>
          <tr><th>#testplan.Completion#</th>
            <td>
              <xsl:choose>
                <xsl:when test="$testcases &gt; 0"><xsl:value-of select="round(100 * $implemented div $testcases)"/> %</xsl:when>
                <xsl:otherwise>-</xsl:otherwise>
              </xsl:choose>
            </td>
          </tr>
        </table>
        <xsl:for-each select="chart">
          <img src="{@file}" alt=""/>
        </xsl:for-each>
        <h2>#testplan.Details#</h2>
        <xsl:choose>
          <xsl:when test="count(//test) = 0">
            <p>#testplan.No_tests_available#</p>
          </xsl:when>
          <xsl:otherwise>
            <xsl:apply-templates select="category|folder|campaign|test"/>
          </xsl:otherwise>
        </xsl:choose>
      </body>
    </html>
  </xsl:template>

  <xsl:template name="title">
    <xsl:choose>
      <xsl:when test="@domain = '2'">#testplan.Category_Testplan#</xsl:when>
      <xsl:when test="@domain = '3'">#testplan.Folder_Testplan#</xsl:when>
      <xsl:when test="@domain = '4'">#testplan.Campaign_Testplan#</xsl:when>
      <xsl:otherwise>#testplan.Complete_Testplan#</xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="category|campaign">
    <h3>
      <xsl:choose>
        <xsl:when test="self::category">#testplan.Category#</xsl:when>
        <xsl:otherwise>#testplan.Tests#</xsl:otherwise>
      </xsl:choose>: <xsl:value-of select="@name"/>
      (<xsl:value-of select="count(.//test)"/> #testplan.Tests#, <xsl:value-of select="count(.//testcase)"/> #testplan.Testcases#)
    </h3>
    <xsl:if test="@description != ''"><p><xsl:value-of select="@description"/></p></xsl:if>
    <div style="margin-left: 16px">
      <xsl:apply-templates select="folder|test"/>
    </div>
  </xsl:template>

  <xsl:template match="folder">
    <h4>#testplan.Folder#: <xsl:value-of select="@name"/> (<xsl:value-of select="count(.//test)"/>)</h4>
    <div style="margin-left: 16px">
      <xsl:apply-templates select="folder|test"/>
    </div>
  </xsl:template>

  <xsl:template match="test">
    <table>
      <tr><th colspan="3"><xsl:value-of select="@name"/></th></tr>
      <tr><td>#testplan.Description#</td><td colspan="2"><xsl:value-of select="@description"/></td></tr>
      <tr><td>#testplan.Prerequisites#</td><td colspan="2"><xsl:value-of select="@prerequisites"/></td></tr>
      <xsl:if test="normalize-space(@defects) != ''">
        <xsl:variable name="ids" select="concat(' ', @defects, ' ')"/>
        <tr><td>#report.Defects#</td><td colspan="2">
          <xsl:for-each select="/report/defects//defect[contains($ids, concat(' ', @id, ' '))]">
            [<xsl:value-of select="@id"/>] <xsl:value-of select="@name"/>
            <xsl:if test="@url"><xsl:text> </xsl:text><a href="{@url}"><xsl:value-of select="@url"/></a></xsl:if><br/>
          </xsl:for-each>
        </td></tr>
      </xsl:if>
      <xsl:choose>
        <xsl:when test="testcase">
          <tr><th>#testplan.Ref#</th><th>#testplan.Testcases#</th><th>#testplan.Implemented#</th></tr>
          <xsl:for-each select="testcase">
            <tr>
              <td><xsl:value-of select="@index"/></td>
              <td><xsl:value-of select="@name"/><xsl:if test="@description != ''"><br/><xsl:value-of select="@description"/></xsl:if></td>
              <td><xsl:if test="@developed = '1'">x</xsl:if></td>
            </tr>
          </xsl:for-each>
        </xsl:when>
        <xsl:otherwise>
          <tr><td colspan="3">#testplan.To_be_defined#</td></tr>
        </xsl:otherwise>
      </xsl:choose>
    </table>
  </xsl:template>
</xsl:stylesheet>
