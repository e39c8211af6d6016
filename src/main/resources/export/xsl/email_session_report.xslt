<?xml version="1.0" encoding="UTF-8"?>
<!-- Mail sent when a campaign session ends (SessionMonitor / SessionMonitor2 through ReportSender):
     the session, its SUT and the results of its testcases. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/properties">
    <html>
      <body>
        <h2>Session report: [<xsl:value-of select="id"/>] <xsl:value-of select="name"/></h2>
        <table border="1" cellpadding="4" cellspacing="0">
          <tr><th align="left">Start</th><td><xsl:value-of select="startDate"/></td></tr>
          <tr><th align="left">Stop</th><td><xsl:value-of select="stopDate"/></td></tr>
          <tr><th align="left">SUT</th><td><xsl:value-of select="sutName"/>&#160;<xsl:value-of select="sutVersion"/></td></tr>
          <tr><th align="left">Testcases executed</th><td><xsl:value-of select="nbTestcasesExecuted"/> / <xsl:value-of select="nbTestcases"/></td></tr>
        </table>
        <h3>Results</h3>
        <table border="1" cellpadding="4" cellspacing="0">
          <tr><th align="left">Success</th><td><xsl:value-of select="nbSuccess"/></td><td><xsl:value-of select="percentageSuccess"/></td></tr>
          <tr><th align="left">Failure</th><td><xsl:value-of select="nbFailure"/></td><td><xsl:value-of select="percentageFailure"/></td></tr>
          <tr><th align="left">Relative</th><td><xsl:value-of select="nbRelative"/></td><td><xsl:value-of select="percentageRelative"/></td></tr>
          <tr><th align="left">Not executed</th><td><xsl:value-of select="nbNotExecuted"/></td><td><xsl:value-of select="percentageNotExecuted"/></td></tr>
          <tr><th align="left">Total</th><td colspan="2"><xsl:value-of select="nbTotal"/></td></tr>
        </table>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
