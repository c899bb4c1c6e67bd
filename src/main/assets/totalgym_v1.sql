-- Esquema y datos iniciales (version 1). Basedatos lo ejecuta al crear la base de datos.
-- Cada sentencia termina en punto y coma, y ningun texto lleva punto y coma.

CREATE TABLE grupos_musculares (_id INTEGER PRIMARY KEY, nombre TEXT NOT NULL, img TEXT NOT NULL);

CREATE TABLE ejercicios (_id INTEGER PRIMARY KEY, nombre TEXT NOT NULL, informacion TEXT, ejecucion TEXT,
    nombre_img TEXT, nombre_img_ejecucion TEXT, url_video TEXT, id_grupo INTEGER NOT NULL REFERENCES grupos_musculares(_id));

CREATE TABLE rutinas (_id INTEGER PRIMARY KEY, nombre TEXT NOT NULL, informacion TEXT, duracion TEXT, lugar TEXT);

CREATE TABLE ejercicios_por_rutina (id_rutina INTEGER NOT NULL, num_dia INTEGER NOT NULL, orden INTEGER NOT NULL,
    id_ejercicio INTEGER NOT NULL, repeticiones TEXT, PRIMARY KEY (id_rutina, num_dia, orden));

CREATE TABLE rutinas_guiadas (_id INTEGER PRIMARY KEY, tiempo_descanso INTEGER NOT NULL, nombre TEXT NOT NULL, duracion TEXT, material TEXT);

CREATE TABLE ejercicios_guiados (id_rutina_guiada INTEGER NOT NULL, orden INTEGER NOT NULL, nombre TEXT NOT NULL,
    img1 TEXT, img2 TEXT, img3 TEXT, img4 TEXT, duracion INTEGER NOT NULL, PRIMARY KEY (id_rutina_guiada, orden));

CREATE TABLE retos (_id INTEGER PRIMARY KEY, nombre TEXT NOT NULL, informacion TEXT, id_grupo INTEGER NOT NULL, num_semanas INTEGER NOT NULL);

CREATE TABLE dias_por_reto (id_reto INTEGER NOT NULL, num_semana INTEGER NOT NULL, num_dia INTEGER NOT NULL,
    repeticiones TEXT NOT NULL, conseguido INTEGER NOT NULL DEFAULT 0, seg_descanso INTEGER NOT NULL,
    PRIMARY KEY (id_reto, num_semana, num_dia));

-- 1..9 un grupo cada uno, 10 cardio
INSERT INTO grupos_musculares VALUES
 (1,'Chest','g1.png'),(2,'Back','g2.png'),(3,'Shoulders','g3.png'),(4,'Biceps','g4.png'),(5,'Triceps','g5.png'),
 (6,'Forearms','g6.png'),(7,'Abs','g7.png'),(8,'Legs','g8.png'),(9,'Glutes','g9.png'),(10,'Cardio','g10.png');

INSERT INTO ejercicios VALUES
 (1,'Bench press','Builds the chest, front shoulders and triceps.','Lower the bar to mid chest and press it up until the arms are straight.','ej_press_banca.png','ej_press_banca_ejec.png','https://www.youtube.com/results?search_query=bench+press',1),
 (2,'Push-ups','A bodyweight classic for the chest.','Keep the body straight, lower the chest to the floor and push back up.','ej_flexiones.png','ej_flexiones_ejec.png','https://www.youtube.com/results?search_query=push+ups',1),
 (3,'Pull-ups','Works the lats and the upper back.','Hang from the bar and pull until the chin passes it.','ej_dominadas.png','ej_dominadas_ejec.png','https://www.youtube.com/results?search_query=pull+ups',2),
 (4,'Barbell row','Thickens the middle back.','Bend at the hips with a flat back and row the bar to the belly.','ej_remo_barra.png','ej_remo_barra_ejec.png','https://www.youtube.com/results?search_query=barbell+row',2),
 (5,'Military press','Strengthens the shoulders.','Press the bar from the collarbones to overhead without arching the back.','ej_press_militar.png','ej_press_militar_ejec.png','https://www.youtube.com/results?search_query=military+press',3),
 (6,'Lateral raises','Isolates the side of the shoulders.','Raise the dumbbells sideways to shoulder height and lower them slowly.','ej_elevaciones_laterales.png','ej_elevaciones_laterales_ejec.png','https://www.youtube.com/results?search_query=lateral+raises',3),
 (7,'Barbell curl','The basic biceps builder.','Curl the bar up keeping the elbows at your sides.','ej_curl_barra.png','ej_curl_barra_ejec.png','https://www.youtube.com/results?search_query=barbell+curl',4),
 (8,'Hammer curl','Works the biceps and the forearms.','Curl the dumbbells with the palms facing each other.','ej_curl_martillo.png','ej_curl_martillo_ejec.png','https://www.youtube.com/results?search_query=hammer+curl',4),
 (9,'Dips','Works the triceps and the lower chest.','Lower the body between the bars to ninety degrees and push up.','ej_fondos.png','ej_fondos_ejec.png','https://www.youtube.com/results?search_query=dips',5),
 (10,'Triceps pushdown','Isolates the triceps on the cable.','Push the handle down until the arms are straight and return slowly.','ej_extension_polea.png','ej_extension_polea_ejec.png','https://www.youtube.com/results?search_query=triceps+pushdown',5),
 (11,'Wrist curl','Strengthens the forearm flexors.','Rest the forearms on the bench and curl the bar with the wrists.','ej_curl_muneca.png','ej_curl_muneca_ejec.png','https://www.youtube.com/results?search_query=wrist+curl',6),
 (12,'Farmer walk','Builds grip and forearms.','Walk with a heavy dumbbell in each hand and the shoulders back.','ej_paseo_granjero.png','ej_paseo_granjero_ejec.png','https://www.youtube.com/results?search_query=farmer+walk',6),
 (13,'Crunches','Works the upper abs.','Lift the shoulders off the floor squeezing the abs.','ej_crunch.png','ej_crunch_ejec.png','https://www.youtube.com/results?search_query=crunches',7),
 (14,'Plank','Strengthens the whole core.','Hold the body straight on the forearms and toes.','ej_plancha.png','ej_plancha_ejec.png','https://www.youtube.com/results?search_query=plank',7),
 (15,'Squats','The king of leg exercises.','Sit back and down until the thighs are parallel and stand up.','ej_sentadilla.png','ej_sentadilla_ejec.png','https://www.youtube.com/results?search_query=squats',8),
 (16,'Lunges','Works each leg on its own.','Step forward and lower the back knee close to the floor.','ej_zancadas.png','ej_zancadas_ejec.png','https://www.youtube.com/results?search_query=lunges',8),
 (17,'Hip thrust','The best glute builder.','With the back on a bench, drive the hips up and squeeze the glutes.','ej_hip_thrust.png','ej_hip_thrust_ejec.png','https://www.youtube.com/results?search_query=hip+thrust',9),
 (18,'Glute bridge','Activates the glutes at home.','Lying on the back, lift the hips until the body is straight.','ej_puente_gluteo.png','ej_puente_gluteo_ejec.png','https://www.youtube.com/results?search_query=glute+bridge',9);

-- 1..3 libres, 4 se abre compartiendo, 10..28 de pago
INSERT INTO rutinas VALUES
 (1,'Beginner full body','Three full body days a week to learn the basic lifts.','4 weeks','Gym'),
 (2,'Home workout','No equipment needed: train anywhere.','4 weeks','Home'),
 (3,'Strength 5x5','Few heavy sets of the big lifts to get stronger.','8 weeks','Gym'),
 (4,'Four day split','One muscle focus per day for more volume.','6 weeks','Gym'),
 (10,'Spartan workout','High volume training for a warrior physique.','6 weeks','Gym'),
 (11,'Wolverine workout','Heavy lifting for a lean and strong body.','8 weeks','Gym'),
 (12,'Schwarzenegger workout','Classic bodybuilding volume.','8 weeks','Gym'),
 (13,'Ironman workout','Strength and conditioning for a hero.','6 weeks','Gym'),
 (14,'Superman workout','Big chest and shoulders.','8 weeks','Gym'),
 (15,'Brad Pitt workout','Lean and defined.','6 weeks','Gym'),
 (16,'Vin Diesel workout','Power and mass.','8 weeks','Gym'),
 (17,'Ryan Gosling workout','Athletic and lean.','6 weeks','Gym'),
 (18,'Zyzz workout','Aesthetics first.','8 weeks','Gym'),
 (19,'Taylor Lautner workout','Explosive and ripped.','6 weeks','Gym'),
 (20,'Captain America workout','Strong from head to toe.','8 weeks','Gym'),
 (21,'James Bond workout','Fit for action.','6 weeks','Gym'),
 (22,'Thor workout','Size and strength.','8 weeks','Gym'),
 (23,'Dwayne Johnson workout','Huge volume for huge muscles.','8 weeks','Gym'),
 (24,'Cristiano Ronaldo workout','Athletic legs and core.','6 weeks','Gym'),
 (25,'Zac Efron workout','Shredded in a few weeks.','6 weeks','Gym'),
 (26,'Mark Wahlberg workout','Early and intense sessions.','6 weeks','Gym'),
 (27,'Green Arrow workout','Back and arms of an archer.','6 weeks','Gym'),
 (28,'Deadpool workout','Lean, fast and strong.','6 weeks','Gym');

INSERT INTO ejercicios_por_rutina VALUES
 (1,1,1,1,'4x10'),(1,1,2,3,'4x8'),(1,1,3,13,'3x20'),
 (1,2,1,15,'4x10'),(1,2,2,5,'3x10'),(1,2,3,7,'3x12'),
 (1,3,1,4,'4x10'),(1,3,2,9,'3x10'),(1,3,3,17,'3x12'),
 (2,1,1,2,'4x15'),(2,1,2,14,'3x60s'),
 (2,2,1,16,'3x12'),(2,2,2,18,'3x15'),
 (2,3,1,9,'3x10'),(2,3,2,13,'3x20'),
 (3,1,1,15,'5x5'),(3,1,2,1,'5x5'),(3,1,3,4,'5x5'),
 (3,2,1,15,'5x5'),(3,2,2,5,'5x5'),(3,2,3,3,'3x8'),
 (4,1,1,1,'4x10'),(4,1,2,2,'3x15'),(4,1,3,10,'3x12'),
 (4,2,1,3,'4x8'),(4,2,2,4,'4x10'),(4,2,3,8,'3x12'),
 (4,3,1,15,'4x10'),(4,3,2,16,'3x12'),(4,3,3,17,'3x12'),
 (4,4,1,6,'4x12'),(4,4,2,11,'3x15'),(4,4,3,12,'3x40m'),(4,4,4,13,'3x20');

-- Las rutinas de pago llevan los dias de la rutina 1, 2 o 3 segun su id
INSERT INTO ejercicios_por_rutina (id_rutina, num_dia, orden, id_ejercicio, repeticiones)
 SELECT r._id, t.num_dia, t.orden, t.id_ejercicio, t.repeticiones
 FROM rutinas r JOIN ejercicios_por_rutina t ON t.id_rutina = 1 + (r._id % 3)
 WHERE r._id BETWEEN 10 AND 28;

-- Rutinas guiadas: 1 y 2 libres, 3 cardio, 4 abdominales. Imagenes sin extension.
INSERT INTO rutinas_guiadas VALUES
 (1,10,'Full body 7 minutes','7 min','None'),
 (2,10,'Upper body blast','6 min','None'),
 (3,15,'Cardio burner','10 min','None'),
 (4,10,'8 minute abs','8 min','Mat');

INSERT INTO ejercicios_guiados VALUES
 (1,1,'Jumping jacks','gui_jumping_jacks_1','gui_jumping_jacks_2','gui_jumping_jacks_1','gui_jumping_jacks_2',30),
 (1,2,'Squats','gui_sentadillas_1','gui_sentadillas_2','gui_sentadillas_1','gui_sentadillas_2',30),
 (1,3,'Push-ups','gui_flexiones_1','gui_flexiones_2','gui_flexiones_1','gui_flexiones_2',30),
 (1,4,'Plank','gui_plancha_1','gui_plancha_2','gui_plancha_1','gui_plancha_2',30),
 (2,1,'Push-ups','gui_flexiones_1','gui_flexiones_2','gui_flexiones_1','gui_flexiones_2',30),
 (2,2,'Mountain climbers','gui_escaladores_1','gui_escaladores_2','gui_escaladores_1','gui_escaladores_2',30),
 (2,3,'Plank','gui_plancha_1','gui_plancha_2','gui_plancha_1','gui_plancha_2',30),
 (3,1,'Jumping jacks','gui_jumping_jacks_1','gui_jumping_jacks_2','gui_jumping_jacks_1','gui_jumping_jacks_2',40),
 (3,2,'High knees','gui_rodillas_altas_1','gui_rodillas_altas_2','gui_rodillas_altas_1','gui_rodillas_altas_2',40),
 (3,3,'Burpees','gui_burpees_1','gui_burpees_2','gui_burpees_1','gui_burpees_2',40),
 (3,4,'Mountain climbers','gui_escaladores_1','gui_escaladores_2','gui_escaladores_1','gui_escaladores_2',40),
 (4,1,'Crunches','gui_crunch_1','gui_crunch_2','gui_crunch_1','gui_crunch_2',45),
 (4,2,'Leg raises','gui_elevacion_piernas_1','gui_elevacion_piernas_2','gui_elevacion_piernas_1','gui_elevacion_piernas_2',45),
 (4,3,'Plank','gui_plancha_1','gui_plancha_2','gui_plancha_1','gui_plancha_2',45);

-- Retos: 5 cardio en segundos, 6 y 7 cardio en metros
INSERT INTO retos VALUES
 (1,'100 push-ups','Reach 100 push-ups in a row.',1,3),
 (2,'20 pull-ups','Reach 20 pull-ups in a row.',2,2),
 (3,'200 squats','Reach 200 squats in a row.',8,2),
 (4,'200 crunches','Reach 200 crunches in a row.',7,2),
 (5,'Jump rope','Skip rope for longer every week. Series in seconds.',10,2),
 (6,'Run 5 km','Run further every week. Series in metres.',10,2),
 (7,'Swim 1 km','Swim further every week. Series in metres.',10,2);

INSERT INTO dias_por_reto VALUES
 (1,1,1,'10-8-8-6',0,60),(1,1,2,'12-10-8-8',0,60),(1,1,3,'14-12-10-8',0,60),
 (1,2,1,'16-14-12-10',0,60),(1,2,2,'18-16-14-12',0,60),(1,2,3,'20-18-16-14',0,60),
 (1,3,1,'25-20-18-16',0,90),(1,3,2,'30-25-20-18',0,90),(1,3,3,'35-30-25-20',0,90),
 (2,1,1,'3-2-2-1',0,90),(2,1,2,'4-3-2-2',0,90),(2,1,3,'5-4-3-2',0,90),
 (2,2,1,'6-5-4-3',0,90),(2,2,2,'7-6-5-4',0,90),(2,2,3,'8-7-6-5',0,90),
 (3,1,1,'20-15-15-10',0,60),(3,1,2,'25-20-15-15',0,60),(3,1,3,'30-25-20-15',0,60),
 (3,2,1,'35-30-25-20',0,60),(3,2,2,'40-35-30-25',0,60),(3,2,3,'45-40-35-30',0,60),
 (4,1,1,'20-15-15-10',0,45),(4,1,2,'25-20-15-15',0,45),(4,1,3,'30-25-20-15',0,45),
 (4,2,1,'35-30-25-20',0,45),(4,2,2,'40-35-30-25',0,45),(4,2,3,'45-40-35-30',0,45),
 (5,1,1,'30-30-30',0,60),(5,1,2,'45-45-45',0,60),(5,1,3,'60-60-60',0,60),
 (5,2,1,'60-60-60-60',0,45),(5,2,2,'90-90-90',0,45),(5,2,3,'120-120-120',0,45),
 (6,1,1,'1000-1000',0,120),(6,1,2,'1500-1000',0,120),(6,1,3,'2000-1000',0,120),
 (6,2,1,'2500-1500',0,90),(6,2,2,'3000-1500',0,90),(6,2,3,'5000',0,0),
 (7,1,1,'100-100-100',0,60),(7,1,2,'200-100-100',0,60),(7,1,3,'200-200-100',0,60),
 (7,2,1,'300-200-200',0,45),(7,2,2,'500-300',0,45),(7,2,3,'1000',0,0);
