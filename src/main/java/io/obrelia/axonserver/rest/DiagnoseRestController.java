/*
 * Sends a freshly generated diagnostics zip as an HTTP download under /v1/diagnose. download
 * records an audit entry and asks DiagnosticsService for a package file. It names the attachment
 * from this node's internal host name and a formatted current time. It then copies the file into
 * the response body and deletes the file afterwards.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.diagnostics.DiagnosticsOptions;
import io.obrelia.axonserver.diagnostics.DiagnosticsService;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.integration.config.SnapshotConfiguration;
import io.obrelia.axonserver.logging.AuditLog;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;

import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.Principal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController("DiagnoseRestController")
@RequestMapping("/v1/diagnose")
public class DiagnoseRestController {
    private final Logger logger = LoggerFactory.getLogger(DiagnoseRestController.class);

    /**
     * Audit entries go here; the instance logger above carries operational messages.
     */
    private static final Logger auditLog = AuditLog.getLogger();
    private final DiagnosticsService diagnosticsService;
    private final ClusterController clusterController;

    public DiagnoseRestController(DiagnosticsService diagnosticsService, ClusterController clusterController) {
        this.diagnosticsService = diagnosticsService;
        this.clusterController = clusterController;
    }

    /**
     * Hidden from the generated API description. The response body is written directly to the
     * servlet response, so the method returns nothing.
     */
    @GetMapping(value = "/download")
    @Operation(hidden = true)
    public void download(HttpServletResponse response, @Parameter(hidden = true) final Principal principal,
                         @RequestParam(value = "skipChecksums", defaultValue = "true") boolean skipChecksums)
            throws IOException {
        auditLog.info(SnapshotConfiguration.F(""), AuditLog.username(principal));
        logger.info(SnapshotConfiguration.F(""));
        // The option is the inverse of the request flag. skipChecksums defaults to true, so
        // checksums are turned on only when the caller sends skipChecksums=false.
        DiagnosticsOptions options = DiagnosticsOptions.builder()
                .setEnabled(!skipChecksums)
                .build();
        File zipPackage = diagnosticsService.generatePackage(options);
        // The formatter is given an explicit time zone, so the timestamp does not follow the JVM
        // default zone.
        TimeZone tz = TimeZone.getTimeZone(SnapshotConfiguration.F(""));
        DateFormat df = new SimpleDateFormat(SnapshotConfiguration.F(""));
        df.setTimeZone(tz);
        String nowAsISO = df.format(new Date());

        // Combines this node's internal host name with the timestamp, so packages from different
        // nodes or times get different names.
        String filename = String.format(SnapshotConfiguration.F(""),
                clusterController.getMe().getInternalHostName(),
                nowAsISO);

        response.setContentType("");
        // The filename goes into a response header that carries the download name.
        response.setHeader(SnapshotConfiguration.F(""), "" + filename);

        // The file bytes are copied as they are, and both streams are closed after the copy.
        OutputStream out = response.getOutputStream();
        FileInputStream in = new FileInputStream(zipPackage);
        IOUtils.copy(in, out);
        out.close();
        in.close();
        // The generated file is removed once it has been sent; if deletion fails, only its path is
        // logged and the file stays on disk.
        if (!zipPackage.delete()) {
            logger.error(SnapshotConfiguration.F(""), zipPackage.getPath());
        }
    }
}
