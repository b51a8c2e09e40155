-- The database schema of the access layer (H2). Main runs it at every start, so each statement
-- creates only what is absent (CREATE ... IF NOT EXISTS). The repositories' tables follow.
CREATE SCHEMA IF NOT EXISTS PUBLIC;

-- Processing: jobs, sources, source domains, initiated data sets and file reports
-- (com.pelsavio.grid.acl.ds.Jdbc*Repository, JdbcProcessingInitiator, JdbcReportReceiver).
CREATE TABLE IF NOT EXISTS gacl_job (
    job_id UUID PRIMARY KEY,
    parent_job_id UUID,
    state VARCHAR(16) NOT NULL,
    stages_passed INT NOT NULL,
    created TIMESTAMP NOT NULL,
    last_updated TIMESTAMP,
    finished TIMESTAMP,
    metadata VARBINARY
);
CREATE INDEX IF NOT EXISTS gacl_job_state ON gacl_job (state, last_updated);
CREATE INDEX IF NOT EXISTS gacl_job_parent ON gacl_job (parent_job_id);
CREATE TABLE IF NOT EXISTS gacl_source_domain (
    name VARCHAR(256) PRIMARY KEY,
    metadata VARBINARY
);
CREATE TABLE IF NOT EXISTS gacl_source (
    source_id BINARY(20) PRIMARY KEY,
    remote_uri VARCHAR(2048),
    internal_uri VARCHAR(1024),
    last_modified TIMESTAMP,
    content_tag VARCHAR(128),
    temporary BOOLEAN NOT NULL,
    domain_name VARCHAR(256),
    content_sha1 BINARY(20),
    content_md5 BINARY(16),
    metadata VARBINARY
);
CREATE INDEX IF NOT EXISTS gacl_source_domain_name ON gacl_source (domain_name, last_modified);
CREATE INDEX IF NOT EXISTS gacl_source_content_sha1 ON gacl_source (content_sha1);
CREATE INDEX IF NOT EXISTS gacl_source_content_md5 ON gacl_source (content_md5);
CREATE TABLE IF NOT EXISTS gacl_job_source (
    job_id UUID NOT NULL,
    source_id BINARY(20) NOT NULL,
    position INT NOT NULL,
    PRIMARY KEY (job_id, source_id)
);
CREATE TABLE IF NOT EXISTS gacl_initiated_data_set (
    job_id UUID PRIMARY KEY,
    process_type VARCHAR(16) NOT NULL,
    process_priority INT NOT NULL,
    initiated TIMESTAMP NOT NULL,
    data_set CLOB NOT NULL
);
CREATE TABLE IF NOT EXISTS gacl_file_report (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    sha1 BINARY(20),
    md5 BINARY(16),
    report_type VARCHAR(16) NOT NULL,
    amount INT NOT NULL,
    source_locale VARCHAR(32),
    source_identifier VARCHAR(256),
    received TIMESTAMP NOT NULL
);
CREATE INDEX IF NOT EXISTS gacl_file_report_sha1 ON gacl_file_report (sha1);
