<?xml version="1.0" encoding="UTF-8"?>
<!-- Mail about a testcase that failed in a session (FailureReportMailer): the testcase, its test,
     where it ran and the comment of its result. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/properties">
    <html>
      <body>
        <h2>Test case failed: [<xsl:value-of select="id"/>] <xsl:value-of select="name"/></h2>
        <table border="1" cellpadding="4" cellspacing="0">
          <tr><th align="left">Test</th><td><xsl:value-of select="path"/>/<xsl:value-of select="test"/></td></tr>
          <tr><th align="left">Session</th><td><xsl:value-of select="session"/></td></tr>
          <tr><th align="left">Agent</th><td><xsl:value-of select="agent"/> (instance <xsl:value-of select="instance"/>)</td></tr>
          <tr><th align="left">Comment</th><td><xsl:value-of select="comment"/></td></tr>
        </table>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
