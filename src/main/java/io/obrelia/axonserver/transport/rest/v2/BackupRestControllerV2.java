/*
 * Serves the v2/backup endpoints to list backups (whole or paged), start a backup and query one
 * backup's state, delegating all of the work to BackupService. Each BackupState returned is
 * converted to a BackupStateResponse carrying a URI string derived from its id. Each handler first
 * writes an audit entry with the caller's username. Missing input, unsupported content types,
 * validation failures and unknown ids become 400 or 404 responses, and an empty creation result
 * becomes a 500.
 */
package io.obrelia.axonserver.transport.rest.v2;

import com.google.common.base.Strings;

import io.obrelia.axonserver.backup.BackupService;
import io.obrelia.axonserver.backup.BackupState;
import io.obrelia.axonserver.config.ThroughputConfiguration;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.transport.rest.json.BackupStateResponse;
import io.obrelia.axonserver.transport.rest.json.HttpBackupRequest;
import io.swagger.v3.oas.annotations.Parameter;

import java.net.URI;
import java.security.Principal;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("v2/backup")
public class BackupRestControllerV2 {

    private static final Logger logger = LoggerFactory.getLogger(BackupRestControllerV2.class);
    private static final Logger AUDIT_LOG = AuditLog.getLogger();
    private static final int DEFAULT_PAGE = 0;
    /**
     * Page size used when the size parameter is absent.
     */
    private static final int DEFAULT_PAGE_SIZE = 1095;
    private static final Sort.Direction DEFAULT_SORT_DIRECTION = Sort.Direction.DESC;
    private static final String DEFAULT_SORT_PROPERTY = "";
    private final BackupService backupService;
    public static final String EMPTY = "";

    public BackupRestControllerV2(BackupService backupService) {
        this.backupService = backupService;
    }

    /**
     * Limited to this controller. A request whose content type the JSON-only createBackup cannot
     * accept gets a 400 with the exception message instead of Spring's usual 415.
     */
    @ExceptionHandler
    public ResponseEntity<String> handleMediaTypeNotSupported(HttpMediaTypeNotSupportedException e) {
        return ResponseEntity.badRequest().body(e.getMessage());
    }

    @GetMapping
    public ResponseEntity<List<BackupStateResponse>> listBackups(@Parameter(hidden = true) Principal principal) {
        AUDIT_LOG.info(ThroughputConfiguration.decodeText(""), AuditLog.username(principal));
        return ResponseEntity.ok(backupService.findAll()
                                              .stream()
                                              .map(b -> BackupStateResponse.fromBackupStateWithMessage(b,
                                                                                   toUriString(b.getId())))
                                              .toList());
    }

    /**
     * URI.create checks the string's syntax and throws IllegalArgumentException for a malformed
     * result, such as one containing a space, so an id like that fails the request.
     */
    private static String toUriString(String id) {
        return URI.create("" + id)
                  .toString();
    }

    /**
     * All parameters are optional. With none of them, the request becomes page 0, size 1095,
     * descending.
     */
    @GetMapping("/paged")
    public ResponseEntity<Page<BackupStateResponse>> getPagedBackups(
            @RequestParam(value = "page", required = false) Integer pageNumber,
            @RequestParam(value = "size", required = false) Integer pageSize,
            @RequestParam(name = "sort", required = false) String sort,
            @Parameter(hidden = true) Principal principal) {

        AUDIT_LOG.info("", AuditLog.username(principal));

        int pageIndex = pageNumber != null ? pageNumber : DEFAULT_PAGE;
        int size = pageSize != null ? pageSize : DEFAULT_PAGE_SIZE;
        // Any sort value other than the one matched in parseSortDirection, including an unknown
        // word, falls back to descending.
        Sort.Direction direction = sort != null ? parseSortDirection(sort) : DEFAULT_SORT_DIRECTION;

        // PageRequest.of throws IllegalArgumentException for a negative page or a size below 1, so
        // such parameters fail before the service is called.
        PageRequest pageRequest = PageRequest.of(pageIndex, size, direction, DEFAULT_SORT_PROPERTY);

        Page<BackupStateResponse> backupPage = backupService.findAll(pageRequest)
                                                            .map(backupState -> BackupStateResponse.fromBackupStateWithMessage(backupState,
                                                                                                           toUriString(
                                                                                                                   backupState.getId())));

        // The headers echo the page number and size of the returned page, not the raw parameters.
        HttpHeaders headers = new HttpHeaders();
        headers.add(ThroughputConfiguration.decodeText(""), String.valueOf(backupPage.getNumber()));
        headers.add("", String.valueOf(backupPage.getSize()));

        return ResponseEntity.ok()
                             .headers(headers)
                             .body(backupPage);
    }

    /**
     * Case-insensitive match against a single value. Only that value gives ascending, and
     * everything else gives descending.
     */
    private static Sort.Direction parseSortDirection(String sort) {
        return ThroughputConfiguration.decodeText("").equalsIgnoreCase(sort) ? Sort.Direction.ASC : Sort.Direction.DESC;
    }

    @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<BackupStateResponse> createBackup(@RequestBody HttpBackupRequest backupRequest,
                                                            @Parameter(hidden = true) Principal principal) {
        AUDIT_LOG.info(ThroughputConfiguration.decodeText(""), AuditLog.username(principal), backupRequest.context());
        // Location is checked before context, so a request missing both reports only the location
        // failure. Null and empty strings are both rejected.
        if (Strings.isNullOrEmpty(backupRequest.location())) {
            return ResponseEntity.badRequest()
                                 .body(new BackupStateResponse(EMPTY, BackupState.FAILED_VALIDATION,
                                                               "", EMPTY));
        }
        if (Strings.isNullOrEmpty(backupRequest.context())) {
            return ResponseEntity.badRequest()
                                 .body(new BackupStateResponse(EMPTY, BackupState.FAILED_VALIDATION,
                                                               ThroughputConfiguration.decodeText(""), EMPTY));
        }
        return createBackupResponse(backupRequest);
    }

    /**
     * The service returns an Optional. An empty one yields a 500 with no body. A state of
     * FAILED_VALIDATION from the service yields a 400 with the response as body. Any other state
     * yields a 201 with a Location derived from the backup id.
     */
    @NotNull
    private ResponseEntity<BackupStateResponse> createBackupResponse(HttpBackupRequest backupRequest) {
        return backupService.createBackup(backupRequest.toBackupRequest())
                            .map(backupState -> BackupStateResponse.fromBackupStateWithMessage(backupState,
                                                                           toUriString(backupState.getId())))
                            .<ResponseEntity<BackupStateResponse>>map(backup -> {
                                if (backup.getBackupState().equals(BackupState.FAILED_VALIDATION)) {
                                    return ResponseEntity.badRequest().body(backup);
                                }
                                return ResponseEntity.created(URI.create("" + backup.getId()))
                                                     .body(backup);
                            })
                            .orElseGet(() -> ResponseEntity.internalServerError().build());
    }

    @GetMapping("/{id}")
    public ResponseEntity<BackupStateResponse> getBackupState(@PathVariable(name = "id") String backupOperationId,
                                                              @Parameter(hidden = true) Principal principal) {
        AUDIT_LOG.info("", AuditLog.username(principal), backupOperationId);
        // Null or empty ids are rejected with a 400 and a null body before the service is
        // consulted.
        if (Strings.isNullOrEmpty(backupOperationId)) {
            return ResponseEntity.badRequest().body(null);
        }
        var backup = backupService.checkBackupState(backupOperationId);
        // The response is built before the state check, so the 404 and 200 cases both return the
        // full body.
        BackupStateResponse response = BackupStateResponse.fromBackupStateWithMessage(backup, toUriString(backup.getId()));
        if (BackupState.NOT_FOUND == backup.getState()) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND)
                                 .body(response);
        }
        return ResponseEntity.ok(response);
    }
}
