-- Version 2: estiramientos. Se puede ejecutar mas de una vez.
-- nombre_img es el nombre del drawable sin extension.

CREATE TABLE IF NOT EXISTS estiramientos (_id INTEGER PRIMARY KEY, nombre_img TEXT NOT NULL, id_grupo INTEGER NOT NULL);

INSERT OR IGNORE INTO estiramientos VALUES
 (1,'est_pecho_1',1),(2,'est_pecho_2',1),(3,'est_espalda_1',2),(4,'est_espalda_2',2),
 (5,'est_hombros_1',3),(6,'est_hombros_2',3),(7,'est_biceps_1',4),(8,'est_biceps_2',4),
 (9,'est_triceps_1',5),(10,'est_triceps_2',5),(11,'est_antebrazos_1',6),(12,'est_antebrazos_2',6),
 (13,'est_abdominales_1',7),(14,'est_abdominales_2',7),(15,'est_piernas_1',8),(16,'est_piernas_2',8),
 (17,'est_gluteos_1',9),(18,'est_gluteos_2',9);
