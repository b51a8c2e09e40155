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

-- ------------------------------------------------------------------------------------------------
-- The catalogue (com.pelsavio.grid.acl.ds.Jdbc*Repository, JdbcFileProvider, JdbcPackageProvider,
-- JdbcProcessingResultReceiver): files, packages with their members, vendors,
-- package families, and the categories with their views. Tags are one string of space-separated
-- tags, metadata is kept serialized.
-- ------------------------------------------------------------------------------------------------
CREATE TABLE IF NOT EXISTS catalogue_file (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    sha1 BINARY(20),
    md5 BINARY(16),
    first_seen TIMESTAMP,
    last_retrieved TIMESTAMP,
    last_processed TIMESTAMP,
    tags CHARACTER VARYING(1048576),
    metadata BINARY LARGE OBJECT
);
CREATE UNIQUE INDEX IF NOT EXISTS catalogue_file_sha1 ON catalogue_file(sha1);
CREATE INDEX IF NOT EXISTS catalogue_file_md5 ON catalogue_file(md5);

CREATE TABLE IF NOT EXISTS catalogue_vendor (
    name VARCHAR(432) PRIMARY KEY,
    display_name VARCHAR(256)
);

CREATE TABLE IF NOT EXISTS catalogue_package_family (
    name VARCHAR(432) PRIMARY KEY,
    display_name VARCHAR(256),
    vendor_name VARCHAR(432)
);

-- file_id: the package file
CREATE TABLE IF NOT EXISTS catalogue_package (
    name VARCHAR(432) PRIMARY KEY,
    display_name VARCHAR(256) NOT NULL,
    family_name VARCHAR(432) NOT NULL,
    vendor_name VARCHAR(432),
    tags CHARACTER VARYING(1048576),
    file_id BIGINT NOT NULL,
    metadata BINARY LARGE OBJECT
);
CREATE INDEX IF NOT EXISTS catalogue_package_file ON catalogue_package(file_id);
CREATE INDEX IF NOT EXISTS catalogue_package_family_name ON catalogue_package(family_name);

CREATE TABLE IF NOT EXISTS catalogue_package_member (
    package_name VARCHAR(432) NOT NULL,
    file_id BIGINT NOT NULL,
    file_name VARCHAR(432) NOT NULL,
    PRIMARY KEY (package_name, file_id, file_name)
);
CREATE INDEX IF NOT EXISTS catalogue_package_member_file ON catalogue_package_member(file_id);

-- display_name: the declared form; catalogue_category_text holds it per language
CREATE TABLE IF NOT EXISTS catalogue_category (
    name VARCHAR(256) PRIMARY KEY,
    display_name VARCHAR(256),
    tag_query_expression VARCHAR(1024),
    tag_query_expression_version VARCHAR(16)
);

CREATE TABLE IF NOT EXISTS catalogue_category_text (
    category_name VARCHAR(256) NOT NULL,
    language VARCHAR(16) NOT NULL,
    display_name VARCHAR(256) NOT NULL,
    PRIMARY KEY (category_name, language)
);

CREATE TABLE IF NOT EXISTS catalogue_category_view (
    name VARCHAR(256) PRIMARY KEY,
    target_identifier VARCHAR(256)
);

-- parent_name: the parent category inside the view, null at the top
CREATE TABLE IF NOT EXISTS catalogue_category_view_entry (
    view_name VARCHAR(256) NOT NULL,
    category_name VARCHAR(256) NOT NULL,
    parent_name VARCHAR(256),
    sort_order INT NOT NULL,
    PRIMARY KEY (view_name, category_name)
);

-- The declared categories and the default view ("pure white" files are clean and in none of the
-- sub-categories of high-risk-applications)
MERGE INTO catalogue_category KEY(name) VALUES
    ('clean-software', 'Clean software', 'clean', '1.0'),
    ('high-risk-applications', 'High-risk applications', '(adware) (remote-administration) (peer-to-peer)', '1.0'),
    ('adware', 'Adware', 'adware', '1.0'),
    ('remote-administration', 'Remote administration', 'remote-administration', '1.0'),
    ('peer-to-peer', 'Peer-to-peer', 'peer-to-peer', '1.0');
MERGE INTO catalogue_category_text KEY(category_name, language) VALUES
    ('clean-software', 'de', 'Saubere Software'),
    ('high-risk-applications', 'de', 'Risikoreiche Anwendungen'),
    ('remote-administration', 'de', 'Fernwartung');
MERGE INTO catalogue_category_view KEY(name) VALUES ('default', 'default');
MERGE INTO catalogue_category_view_entry KEY(view_name, category_name) VALUES
    ('default', 'clean-software', NULL, 1),
    ('default', 'high-risk-applications', NULL, 2),
    ('default', 'adware', 'high-risk-applications', 3),
    ('default', 'remote-administration', 'high-risk-applications', 4),
    ('default', 'peer-to-peer', 'high-risk-applications', 5);
