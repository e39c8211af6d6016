<?xml version="1.0" encoding="UTF-8"?>
<!-- Campaign session report: the session, its summary and the latest result of each test of its
     campaign (ReportUtils.generateReport gives <report type="report" ...> around the session XML of
     GroupStore.getName and the <defects> export), and the defects linked to them with their links.
     The #term# placeholders are localized by ReportChoicePanel after the
     transformation. Result codes: 0 not executed, 1 success, 2 failure, others unknown. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/report">
    <html>
      <head>
        <title>#report.Campaign_session_report# <xsl:value-of select="session/@name"/></title>
        <style type="text/css">
          body { font-family: Helvetica, Arial, sans-serif; font-size: 10pt; }
          table { border-collapse: collapse; margin-bottom: 8px; }
          th, td { border: 1px solid #999999; padding: 2px 6px; text-align: left; vertical-align: top; }
          th { background: #dde3ee; }
          .success { color: #006600; } .failure { color: #aa0000; } .unknown { color: #aa6600; }
        </style>
      </head>
      <body>
        <xsl:apply-templates select="session"/>
        <xsl:for-each select="chart">
          <p><img src="{@file}"/></p>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="session">
    <h1>#report.Campaign_session_report# <xsl:value-of select="@campaign"/> / <xsl:value-of select="@name"/></h1>
    <table>
      <tr><th>#report.Start_date#</th><td><xsl:value-of select="@startDate"/></td></tr>
      <tr><th>#report.Stop_date#</th><td><xsl:value-of select="@stopDate"/></td></tr>
      <tr><th>#report.Sut#</th><td><xsl:value-of select="@sut"/></td></tr>
      <tr><th>#report.Operator#</th><td><xsl:value-of select="@operator"/></td></tr>
    </table>
    <h2>#report.Summary#</h2>
    <table>
      <tr><th>#report.Nb_tests#</th><td><xsl:value-of select="summary/@nbTests"/></td></tr>
      <tr><th>#report.Nb_success#</th><td class="success"><xsl:value-of select="summary/@nbSuccess"/></td></tr>
      <tr><th>#report.Nb_failure#</th><td class="failure"><xsl:value-of select="summary/@nbFailure"/></td></tr>
      <tr><th>#report.Nb_unknown#</th><td class="unknown"><xsl:value-of select="summary/@nbUnknown"/></td></tr>
      <tr><th>#report.Nb_not_executed#</th><td><xsl:value-of select="summary/@nbNotExecuted"/></td></tr>
    </table>
    <h2>#report.Details#</h2>
    <xsl:choose>
      <xsl:when test="count(test) = 0">
        <p>#report.No_test_available#</p>
      </xsl:when>
      <xsl:otherwise>
        <table>
          <tr>
            <th>#report.Path#</th><th>#report.Name#</th><th>#report.Result#</th><th>#report.Agent#</th>
            <th>#report.Instance#</th><th>#report.Defects#</th>
          </tr>
          <xsl:for-each select="test">
            <tr>
              <td><xsl:value-of select="@path"/></td>
              <td><xsl:value-of select="@name"/></td>
              <xsl:choose>
                <xsl:when test="@status = '0'"><td>#report.Not_executed#</td></xsl:when>
                <xsl:when test="@status = '1'"><td class="success">#report.Success#</td></xsl:when>
                <xsl:when test="@status = '2'"><td class="failure">#report.Failure#</td></xsl:when>
                <xsl:otherwise><td class="unknown">#report.Unknown#</td></xsl:otherwise>
              </xsl:choose>
              <td><xsl:value-of select="@agent"/></td>
              <td><xsl:value-of select="@instance"/></td>
              <td><xsl:value-of select="@nbDefects"/></td>
            </tr>
          </xsl:for-each>
        </table>
      </xsl:otherwise>
    </xsl:choose>
    <h2>#report.Defects#</h2>
    <xsl:variable name="tests" select="test"/>
    <xsl:choose>
      <xsl:when test="not(test[normalize-space(@defects) != ''])">
        <p>#defect.No_defect_available#</p>
      </xsl:when>
      <xsl:otherwise>
        <table>
          <tr><th>#defect.Id#</th><th>#defect.Name#</th><th>#defect.Link#</th><th>#report.Tests#</th></tr>
          <xsl:for-each select="/report/defects//defect">
            <xsl:variable name="on" select="$tests[contains(concat(' ', @defects, ' '), concat(' ', current()/@id, ' '))]"/>
            <xsl:if test="$on">
              <tr>
                <td><xsl:value-of select="@id"/></td>
                <td><xsl:value-of select="@name"/></td>
                <td><xsl:if test="@url"><a href="{@url}"><xsl:value-of select="@url"/></a></xsl:if></td>
                <td><xsl:for-each select="$on"><xsl:value-of select="@name"/><br/></xsl:for-each></td>
              </tr>
            </xsl:if>
          </xsl:for-each>
        </table>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
